/*
 * Packs single bits into bytes and writes each finished byte to a ByteChannel through a
 * BinaryWriter, flushing it right away. The byte being filled, its bit count and the mask for the
 * next bit come from the BitPacker base. writeBits splits a value into single bits, and every bit
 * goes through writeBit, which writes the byte and resets the packer after the eighth bit. Bits
 * still pending reach the stream only through flushPartialByte, which close does not call.
 */
package app.codec;

final class BitOutputStream extends BitPacker implements BitSink {
    private BinaryWriter byteWriter;

    BitOutputStream(ByteChannel stream, boolean isMsbFirst) throws Exception {
        super(isMsbFirst);
        byteWriter = new BinaryWriter(stream);
    }

    private void writeBufferedByte() throws Exception {
        byteWriter.writeByte(currentByte);
        byteWriter.flush();
    }

    private void writeBitsFromByte(byte valueToWrite, int numberOfBitsFromRight) throws Exception {
        if (numberOfBitsFromRight == 0) {
            return;
        }
        if (numberOfBitsFromRight < 0 || numberOfBitsFromRight > 8) {
            throw new IllegalArgumentException("Parameter name: numberOfBitsFromRight");
        }

        // The mask starts at the highest requested bit and shifts right, so bits go out high to
        // low; for 3 bits of 0b101 the writes are true, false, true.
        int requestedBitMask = (1 << (numberOfBitsFromRight - 1));
        for (int i = 0; i < numberOfBitsFromRight; i++) {
            writeBit((valueToWrite & 0xff & requestedBitMask) != 0);
            requestedBitMask >>= 1;
        }
    }

    @Override
    public final void close() throws Exception {
        byteWriter.close();
    }

    final void flushPartialByte() throws Exception {
        if (bitIndex <= 0) {
            return;
        }
        writeBufferedByte();
    }

    /**
     * The byte is written only once its eighth bit is set, and then the packer is reset for the
     * next byte.
     */
    public final void writeBit(boolean value) throws Exception {
        int byteValue = 0xff & currentByte;
        int maskValue = 0xff & currentMask();
        currentByte = (byte) BitUtils.setBits(byteValue, maskValue, value);

        bitIndex++;
        if (bitIndex < 8) {
            return;
        }
        writeBufferedByte();
        reset();
    }

    public final void writeBits(int valueToWrite, int numberOfBitsFromRight) throws Exception {
        if (numberOfBitsFromRight == 0)
            return;

        if (numberOfBitsFromRight < 0 || numberOfBitsFromRight > 31)
            throw new IllegalArgumentException("Parameter name: numberOfBitsFromRight");

        int index;
        byte[] bytes = LittleEndian.intToBytes(valueToWrite);
        // Index of the byte that holds the topmost requested bit. For 12 bits it is 11 / 8 = 1, so
        // 12 - 8 = 4 bits come from bytes[1] and then all 8 bits of bytes[0].
        int lowByteNumber = (numberOfBitsFromRight - 1) / 8;

        int bitsToWrite = numberOfBitsFromRight - (lowByteNumber * 8);
        writeBitsFromByte(bytes[lowByteNumber--], bitsToWrite);

        // The remaining bytes are written whole, from the higher index down to index 0.
        for (index = lowByteNumber; index >= 0; index--) {
            writeBitsFromByte(bytes[index], 8);
        }
    }
}
