/*
 * Encodes values into a byte stream on a ByteChannel, one out.writeByte call per byte. Each
 * attribute value is a one-byte type tag followed by its payload, with multi-byte numbers in
 * little-endian order via LittleEndian. Arrays go through writeTaggedShort, which puts an
 * element-type tag, a length tag and a 16-bit count before the elements. writeData frames a buffer
 * as a length-prefixed block that starts with the fixed text header from writeHeader.
 */
package app.codec;

final class ScriptWriter {
	private ByteChannel out;

	ScriptWriter(ByteChannel byteChannel) {
		this.out = byteChannel;
	}

	private void writeUint16(short s) throws Exception {
		writeBytes(LittleEndian.fromShort(s), 2);
	}

	/**
	 * Writes the first i bytes of bArr in order, so bArr must hold at least i bytes.
	 */
	private void writeBytes(byte[] bArr, int i) throws Exception {
		for (int i2 = 0; i2 < i; i2++) {
			this.out.writeByte(bArr[i2]);
		}
	}

	private void writeFloat(float f) throws Exception {
		writeBytes(LittleEndian.fromInt(Float.floatToRawIntBits(f)), 4);
	}

	private void writeInt(int i) throws Exception {
		writeBytes(LittleEndian.fromInt(i), 4);
	}

	private void writeInt16(short s) throws Exception {
		writeBytes(LittleEndian.fromShort(s), 2);
	}

	/**
	 * Array header: element-type tag b, then the fixed length tag, then the count as a 16-bit
	 * little-endian value.
	 */
	private void writeTaggedShort(byte b, short s) throws Exception {
		this.out.writeByte(b);
		this.out.writeByte((byte) -63);
		writeUint16(s);
	}

	/**
	 * Each char is cast to byte, which keeps only its low 8 bits, so characters above 255 are not
	 * preserved.
	 */
	final void writeString(String str) throws Exception {
		for (int i = 0; i < str.length(); i++) {
			this.out.writeByte((byte) str.charAt(i));
		}
	}

	final void writeTagByte(byte b) throws Exception {
		this.out.writeByte((byte) -8);
		this.out.writeByte(b);
	}

	final void writeShortTagged(short s) throws Exception {
		this.out.writeByte((byte) -63);
		writeUint16(s);
	}

	/**
	 * The header is 1 + 1 + 10 + 2 + 1 + 1 = 16 bytes, which writeData counts into its length
	 * prefix.
	 */
	final void writeHeader() throws Exception {
		writeRawByte((byte) 41);
		writeString(" ");
		writeString("HP-PCL XL;");
		writeString("2;");
		writeString("0");
		writeRawByte((byte) 10);
	}

	/**
	 * The length goes out as a 4-byte little-endian int before the raw bytes.
	 */
	final void writeByteArray(byte[] bArr) throws Exception {
		this.out.writeByte((byte) -6);
		writeInt(bArr.length);
		for (int i = 0; i < bArr.length; i++) {
			writeRawByte(bArr[i]);
		}
	}

	final void writeStringAttr(String str) throws Exception {
		// The (short) cast keeps only the low 16 bits of the length, so a string over 65535 chars
		// gets a wrapped count.
		writeTaggedShort((byte) -56, (short) str.length());
		writeString(str);
	}

	final void writeByteTagged(byte b) throws Exception {
		this.out.writeByte((byte) -64);
		this.out.writeByte(b);
	}

	final void writeFloatAttr(float f) throws Exception {
		this.out.writeByte((byte) -59);
		writeFloat(f);
	}

	final void writePoint(float f, float f2) throws Exception {
		this.out.writeByte((byte) -43);
		writeFloat(f);
		writeFloat(f2);
	}

	final void writeByte(byte b) throws Exception {
		writeRawByte(b);
	}

	/**
	 * Only length() bytes of the backing array are written, since getBuffer may be larger.
	 * Example: 100 bytes of content give a length field of 116, then the 16-byte header, then the
	 * 100 bytes.
	 */
	final void writeData(ByteBuffer2 byteBuffer) throws Exception {
		int onequad = (int) byteBuffer.length();
		writeRawByte((byte) -6);
		writeInt(onequad + 16);
		writeHeader();
		writeBytes(byteBuffer.getBuffer(), onequad);
	}

	/**
	 * Elements are written as 16-bit little-endian values after the count.
	 */
	final void writeShortArray(short[] s) throws Exception {
		writeTaggedShort((byte) -55, (short) s.length);
		for (int i = 0; i < s.length; i++) {
			writeUint16(s[i]);
		}
	}

	final void writeEmptyTag() throws Exception {
		this.out.writeByte((byte) -61);
		writeInt16((short) 1);
	}

	final void writeIntAttr(int n) throws Exception {
		this.out.writeByte((byte) -62);
		writeBytes(LittleEndian.fromInt(n), 4);
	}

	/**
	 * Both halves of the packed long are converted with floatToShort and written as a tagged pair
	 * of 16-bit values.
	 */
	final void writeRealPair(long ps) throws Exception {
		writePair(
				ValueConverter.floatToShort(Float.intBitsToFloat((int) ps)),
				ValueConverter.floatToShort(FloatBits.unpackY(ps)));
	}

	final void writePair(short s, short s2) throws Exception {
		this.out.writeByte((byte) -47);
		writeUint16(s);
		writeUint16(s2);
	}

	final void writeRawByte(byte b) throws Exception {
		this.out.writeByte(b);
	}

	/**
	 * Reads exactly bArr[0..2], so bArr needs at least three entries, and any extra entries are
	 * ignored.
	 */
	final void writeByteTriple(byte[] bArr) throws Exception {
		writeTaggedShort((byte) -56, (short) 3);
		for (int i = 0; i < 3; i++) {
			writeRawByte(bArr[i]);
		}
	}

	/**
	 * Works like writeRealPair but converts with toShortRounded and writes a different tag.
	 */
	final void writeRealBits(long ps) throws Exception {
		short elen = ValueConverter.toShortRounded(Float.intBitsToFloat((int) ps));
		short elen2 = ValueConverter.toShortRounded(FloatPairUtil.unpackHigh(ps));
		this.out.writeByte((byte) -45);
		writeInt16(elen);
		writeInt16(elen2);
	}
}
