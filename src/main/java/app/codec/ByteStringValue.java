/*
 * Wraps a byte array as a primitive value written with code 19. It reads back as a string and is
 * hashed and compared by byte content.
 */
package app.codec;

import java.io.IOException;

public final class ByteStringValue extends Asn1Primitive2
		implements StringSource {

	private final byte[] bytes;

	ByteStringValue(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	final void encode(DerWriter o) throws IOException {
		o.writePrimitive(19, bytes);
	}

	@Override
	public final boolean isConstructed() {
		return false;
	}

	@Override
	public final String getString() {
		return StringUtils3.bytesToString(bytes);
	}

	@Override
	public final int hashCode() {
		return HashUtil.hash(bytes);
	}

	@Override
	final boolean asn1Equals(Asn1Primitive2 obj) {
		if (obj instanceof ByteStringValue) {
			ByteStringValue ro = (ByteStringValue) obj;
			return HashUtil.bytesEqual(bytes, ro.bytes);
		}
		return false;
	}

	@Override
	public final String toString() {
		return getString();
	}

	@Override
	final int encodedLength() {
		// Counts one identifier byte, then the length field for the content size, then the content
		// bytes themselves.
		return bytes.length + 1
				+ Asn1Lengths.sizeOfLength(bytes.length);
	}
}
