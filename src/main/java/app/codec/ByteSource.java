/*
 * Combines stream opening and ASN.1 conversion with a getStream accessor.
 */
package app.codec;

import java.io.InputStream;

public interface ByteSource extends StreamOpener, AsnConvertible {
	InputStream getStream();
}
