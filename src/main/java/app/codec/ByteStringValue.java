package app.codec;

import java.io.IOException;

public final class ByteStringValue extends Asn1Primitive2
		implements StringValue {

	private final byte[] bytes;

	ByteStringValue(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	final void writeTo(DerWriter o) throws IOException {
		// The stored bytes are written as the content of a primitive with tag 19.
		o.writePrimitive(19, bytes);
	}

	@Override
	public final boolean isGroup() {
		return false;
	}

	@Override
	public final String getString() {
		return StringUtils3.bytesToString(bytes);
	}

	@Override
	public final int hashCode() {
		// The bytes are stored without copying. Changing them afterwards changes both the hash and
		// the equality result.
		return HashUtil.hash(bytes);
	}

	@Override
	final boolean equalsSameType(Asn1Primitive2 obj) {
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
	final int computeSize() {
		// One tag byte plus the length field plus the content. For 5 bytes that is 6 plus the
		// length field size.
		return bytes.length + 1
				+ Asn1Lengths.sizeOf(bytes.length);
	}
}
