package app.codec;

/**
 * The header of a TrueType Collection ('ttcf'): the offsets of the offset tables of the fonts it
 * holds. For a single font file only the first four bytes are read and isTtc gives false.
 */
final class TtcHeader {
    private static final int TTCF = 0x74746366;

    private final InputReader reader;
    private int[] offsets = new int[0];

    TtcHeader(InputReader reader) throws Exception {
        this.reader = reader;
        if (reader.readInt32() == TTCF) {
            reader.readInt32(); // version
            int count = reader.readInt32();
            if (count < 0) {
                throw new IllegalStateException("The TTC font is invalid.");
            }
            offsets = new int[count];
            for (int i = 0; i < count; i++) {
                offsets[i] = reader.readInt32();
            }
        }
    }

    final boolean isTtc() {
        return offsets.length > 0;
    }

    final int count() {
        return offsets.length;
    }

    final int[] getOffsets() {
        return offsets;
    }

    /** Moves the stream to the offset table of the font with the given index. */
    final void selectFont(int index) throws Exception {
        reader.getStream().setPosition(offsets[index] & 0xFFFFFFFFL);
    }
}
