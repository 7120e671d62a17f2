package app.codec;

import java.io.IOException;

/**
 * A lazily parsed ASN.1 value: create() loads it, read() loads it with failures unchecked.
 */
public interface ObjectProvider {

    Asn1Primitive2 read();

    Asn1Primitive2 create() throws IOException;
}
