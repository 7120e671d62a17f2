/*
 * Holds a start and end pair, given directly or read from a DataReader as two ints, start first.
 */
package app.codec;

final class IntRange {
    int start;
    int end;

    IntRange(final int start, final int end) {
        super();
        this.start = start;
        this.end = end;
    }

    IntRange(final DataReader dataReader) throws Exception {
        super();
        this.start = dataReader.readInt();
        this.end = dataReader.readInt();
    }
}
