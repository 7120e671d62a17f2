/*
 * Reads bytes, shorts and offset arrays from an InputReader. seek is relative to the stream
 * position recorded when the reader was built, so offsets are measured from that point, not from
 * the start of the stream.
 */
package app.codec;

final class OffsetReader {

    private InputReader source;
    private long basePosition;

    public final short readUnsignedByte() throws Exception {
        return (short) (this.source.readNextByte() & 0xFF);
    }

    public final void seek(final int offset) throws Exception {
        this.source.getStream().setPosition(this.basePosition + offset);
    }

    public final byte[] readBytes(final int count) throws Exception {
        return this.source.readBytes(count);
    }

    public final short readShort() throws Exception {
        return this.source.readShort();
    }

    /**
     * Returns the same value as readShort, a signed short, so values from 0x8000 up come back
     * negative unless the caller masks them.
     */
    public final short readUint16() throws Exception {
        return this.source.readShort();
    }

    public final short readByte() throws Exception {
        return (short) (this.source.readNextByte() & 0xFF);
    }

    /**
     * Reads offsetCount entries, each offSize bytes wide, with 1, 2, 3 or 4 allowed. A count of 0
     * returns an empty array without reading. Any other size throws on the first entry, but only
     * when offsetCount is above 0.
     */
    public final int[] readOffsets(final short offSize, final int offsetCount) throws Exception {
        final int[] offsets = new int[offsetCount];
        for (int i = 0; i < offsetCount; i++) {
            switch (offSize) {
                case 1:
                    offsets[i] = this.source.readNextByte() & 0xFF;
                    break;
                case 2:
                    // readShort sign-extends, so the mask restores values from 0x8000 up.
                    offsets[i] = this.source.readShort() & 0xFFFF;
                    break;
                case 4:
                    // The long mask gives the unsigned 32-bit value, and the cast to int then
                    // keeps its low 32 bits.
                    offsets[i] = (int) (this.source.readInt() & 0x00000000FFFFFFFFL);
                    break;
                case 3:
                    offsets[i] = this.source.readInt24();
                    break;
                default:
                    throw new IllegalStateException("Unexpected offset size.");
            }
        }
        return offsets;
    }

    public final ByteChannel getStream() {
        return this.source.getStream();
    }

    public OffsetReader(final InputReader data) throws Exception {
        this.source = data;
        // The base is captured once here, so seek(0) always returns to where this reader was
        // created.
        this.basePosition = data.getStream().getPosition();
    }

}
