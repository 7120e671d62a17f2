package app.codec;

/**
 * Reads the EMF+ record stream: the 12-byte header of each record (type, flags, size, data
 * size), and skips to the next record. Flag bits are numbered as in the format description,
 * bit 0 being the most significant of the 16.
 */
final class ScalarHelper {
    private final BinaryReader reader;
    private final Flags body = new Flags();
    private int type;
    private long size;
    private long start;

    ScalarHelper(BinaryReader reader) {
        this.reader = reader;
    }

    /** Reads the next record header; the reader is then at the record's data. */
    final void readHeader() throws Exception {
        start = reader.getChannel().getPosition();
        type = reader.readUnsignedShort();
        body.flags = reader.readUnsignedShort();
        size = reader.readInt() & 0xFFFFFFFFL;
        reader.readInt();
    }

    /** The size of the current record, header included. */
    final long remaining() {
        return size;
    }

    final int getType() {
        return type;
    }

    /** Moves to the start of the next record. */
    final void skip() throws Exception {
        reader.getChannel().setPosition(start + size);
    }

    /** The flags of the current record. */
    final Flags getBody() {
        return body;
    }

    /** The 16 flag bits of an EMF+ record. */
    static final class Flags {
        private int flags;

        final boolean hasFlag(int bit) {
            return (flags & (0x8000 >>> bit)) != 0;
        }

        /** The C flag: coordinates are 16-bit integers. */
        final boolean isCompressed() {
            return hasFlag(1);
        }

        /** The P flag: points are relative, run-length encoded. */
        final boolean isRelative() {
            return hasFlag(4);
        }

        /** Bits first to last (inclusive) as a number. */
        final int readBits(int first, int last) {
            return (flags >>> (15 - last)) & ((1 << (last - first + 1)) - 1);
        }

        /** The object id in the low byte. */
        final int readInt() {
            return readBits(8, 15);
        }

        final int readIndex() {
            return readBits(8, 15);
        }
    }
}
