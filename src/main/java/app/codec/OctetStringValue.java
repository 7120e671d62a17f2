/*
 * DER-encodes an octet string as a primitive value with tag 4 and the raw contents.
 */
package app.codec;

import java.io.IOException;

public final class OctetStringValue extends Asn1Primitive {
    public OctetStringValue(final byte[] of) {
        super(of);
    }

    @Override
    final void encode(final DerWriter derWriter) throws IOException {
        derWriter.writePrimitive(4, contents);
    }

    @Override
    final int encodedLength() {
        // One tag byte, the length field, then the contents.
        return Asn1Lengths.sizeOfLength(contents.length) + 1 + contents.length;
    }

    @Override
    final boolean isConstructed() {
        return false;
    }
}
