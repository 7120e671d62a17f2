/*
 * Tracks one length-prefixed record in a font data stream. readHeader must run first, because it
 * reads the length and type and stores the record's end position in offset. bytesRemaining and
 * seekToOffset then measure against that end or jump to it.
 */
package app.codec;

final class StreamCursor {
    private int length;
    private int tagType;
    private FontDataReader reader;
    private long offset;

    public StreamCursor(final FontDataReader reader) {
        this.reader = reader;
    }

    public final int getPayloadLength() {
        // Subtracts the 6 header bytes, a 4-byte length and a 2-byte type, so a length of 20 bytes
        // leaves 14 payload bytes.
        return this.length - 6;
    }

    public final int getType() {
        return this.tagType;
    }

    public final void seekToOffset() throws Exception {
        this.reader.getInput().seek(this.offset);
    }

    public final int bytesRemaining() throws Exception {
        // Measures from the current position to the record end; the result is negative once
        // reading has passed the end.
        return (int) (this.offset - this.reader.getInput().position());
    }

    public final void readHeader() throws Exception {
        final long startPos = this.reader.getInput().position();
        // The 32-bit length field counts 16-bit units, so 10 means 20 bytes. offset is then the
        // end of this record.
        this.length = this.reader.readInt() * 2;
        this.tagType = this.reader.readUnsignedShort() & 65535;
        this.offset = startPos + this.length;
    }
}
