/*
 * Holds the fields of a fixed 40-byte record and writes them little-endian in a set order,
 * starting with the record's own length. Fields are filled through setters. getTableSize derives
 * the byte size of a following table of 4-byte entries from minorVersion, flags and unitsPerEm.
 */
package app.codec;

final class FontHeaderTable extends TableRecordReader {
    private int tableVersion;
    private int fontRevision;
    private int checkSumAdjustment;
    private int created;
    private short majorVersion;
    private int checksum;
    private short minorVersion;
    private int flags;
    private int modified;
    private int unitsPerEm;

    public final void setFontRevision(int i) {
        this.fontRevision = i;
    }

    public final void setMajorVersion(short s) {
        this.majorVersion = s;
    }

    public final void setTableVersion(int i) {
        this.tableVersion = i;
    }

    public final void setMinorVersion(short s) {
        this.minorVersion = s;
    }

    public final int getCreated() {
        return this.created;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final int getModified() {
        return this.modified;
    }

    public final void setFlags(int i) {
        this.flags = i;
    }

    public final void setCreated(int i) {
        this.created = i;
    }

    public final short getMinorVersion() {
        return this.minorVersion;
    }

    public final void setCheckSumAdjustment(int i) {
        this.checkSumAdjustment = i;
    }

    public final int getChecksum() {
        return this.checksum;
    }

    public final int getTableSize() {
        // minorVersion 16 or 32 together with flags 3 yields a fixed 12 bytes, three 4-byte
        // entries.
        if ((this.minorVersion != (short) 32 && this.minorVersion != (short) 16) || this.flags != 3) {
            // Compared unsigned, anything above 8 means no table, so a negative short also yields
            // 0.
            if ((this.minorVersion & 65535) > 8) {
                return 0;
            }
            // Zero count means the full 2^bits entry table
            int num = this.unitsPerEm != 0
                    ? (int) (((long) this.unitsPerEm) & 4294967295L)
                    : 1 << (this.minorVersion & 65535);
            // For example, minorVersion 8 with unitsPerEm 0 gives 256 entries, or 1024 bytes;
            // minorVersion 4 with unitsPerEm 10 gives 40 bytes.
            return num * 4;
        }
        return 12;
    }

    @Override
    public final void process(BinaryWriter wri) throws Exception {
        // 40 equals the bytes written here, nine ints and two shorts. This write order, not the
        // field declaration order, fixes the layout.
        wri.writeIntLE(40);
        wri.writeIntLE(this.tableVersion);
        wri.writeIntLE(this.checksum);
        wri.writeShortLE((short) (this.majorVersion & 65535));
        wri.writeShortLE((short) (this.minorVersion & 65535));
        wri.writeIntLE(this.flags);
        wri.writeIntLE((int) (((long) this.fontRevision) & 4294967295L));
        wri.writeIntLE(this.created);
        wri.writeIntLE(this.modified);
        wri.writeIntLE((int) (((long) this.unitsPerEm) & 4294967295L));
        wri.writeIntLE((int) (((long) this.checkSumAdjustment) & 4294967295L));
    }

    public final int getTableVersion() {
        return this.tableVersion;
    }

    public final void setChecksum(int i) {
        this.checksum = i;
    }

    public final void setUnitsPerEm(int i) {
        this.unitsPerEm = i;
    }

    public final void setModified(int i) {
        this.modified = i;
    }
}
