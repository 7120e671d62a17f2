package app.codec;

/**
 * Reads the WMF META_HEADER that follows the optional placeable header: type, header size,
 * version, file size, number of objects, largest record and the unused member count.
 */
final class WmfParser {
    private int numberOfObjects;

    WmfParser() {
    }

    /** Reads the 18-byte header at the reader's position. */
    final void readHeader(DataReader reader) throws Exception {
        reader.readUnsignedShort(); // type: 1 memory, 2 disk
        reader.readUnsignedShort(); // header size in 16-bit words (9)
        reader.readUnsignedShort(); // version
        reader.readInt(); // file size in 16-bit words
        this.numberOfObjects = reader.readUnsignedShort();
        reader.readInt(); // largest record in 16-bit words
        reader.readUnsignedShort(); // number of members, unused
    }

    /** The number of graphics objects the file defines, i.e. the size of its object table. */
    final int getRecordCount() {
        return this.numberOfObjects;
    }
}
