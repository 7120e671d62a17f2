/*
 * Holds a 16-bit flag word loaded by readFrom and reads single bits or bit ranges from it,
 * numbering bit 0 as the most significant.
 */
package app.codec;

final class BitFlags {
    private short bits;

    public BitFlags() {
    }

    public final int getBits() {
        return bits & 0xFFFF;
    }

    public final int getLowByte() {
        return this.extractBits(8, 15);
    }

    // Bit 0 is the most significant bit of the 16-bit value
    public final boolean testBit(final int n) {
        // The mask is 1 << (15 - n), so n = 1 tests 0x4000.
        return BitUtils.hasAnyShortBit(bits, (short) (1 << 15 - n));
    }

    public final boolean isBit1() {
        return testBit(1);
    }

    public final int extractBits(final int start, final int end) {
        // For 0x1234 and (8, 15): 0x3400 >> 8 gives 0x34.
        return ((bits & 0xFFFF) << start & 0xFFFF) >> 15 - (end - start);
    }

    public final boolean isBit4() {
        return testBit(4);
    }

    public final boolean isBit3() {
        return testBit(3);
    }

    public final void readFrom(final BinaryReader binaryReader) throws Exception {
        bits = binaryReader.readShort();
    }
}
