package app.codec;

/**
 * The version header in front of a metafile action's data: a 16-bit version (the number of data
 * parts present) and the 32-bit length of the data that follows, used to skip to its end.
 */
final class ActionState {
    private int paramCount;
    private int recordSize;

    /** Reads the header at the decoder's position. */
    final void attach(PictureDecoder decoder) throws Exception {
        paramCount = decoder.readShort() & 0xFFFF;
        recordSize = decoder.readInt();
    }

    final void begin(PictureDecoder decoder) throws Exception {
        attach(decoder);
    }

    final void record(PictureDecoder decoder) throws Exception {
        attach(decoder);
    }

    final int getParamCount() {
        return paramCount;
    }

    final int getRecordSize() {
        return recordSize;
    }

    final int getValue() {
        return recordSize;
    }
}
