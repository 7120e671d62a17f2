/*
 * Writes a version, an entry count and three search values derived from that count.
 */
package app.codec;

final class SearchTableWriter {
    public int version;
    public short entryCount;

    public final void write(DataWriter output) throws Exception {
        short entrySelector = 0;
        output.writeIntBE(version);
        output.writeShort(entryCount & 65535);

        // Doubles the range until it exceeds half the entry count
        short searchRange = 1;
        short shift = (short) ((entryCount & 65535) >>> 1);
        while ((searchRange & 65535) <= shift) {
            entrySelector = (short)(entrySelector + 1);
            searchRange <<= 1;
        }

        // For 10 entries the loop stops at searchRange 8 and selector 3, so the method writes 128,
        // then 3, then 160 minus 128, which is 32.
        short rangeShift = (short)(searchRange & 65535);
        rangeShift = (short)(rangeShift << 4);
        searchRange = rangeShift;
        output.writeShort(rangeShift & 65535);

        output.writeShort(entrySelector & 65535);

        output.writeShort((short)((entryCount & 65535) * 16 - (searchRange & 65535)) & 65535);
    }
}
