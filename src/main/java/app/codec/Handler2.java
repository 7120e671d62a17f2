package app.codec;

/**
 * Each operation can report failure with ParseException2.
 */
public interface Handler2 extends MarkupWriter {

    void setLabel(final String p0) throws ParseException2;

    void setDetails(final String p0, final String p1, final String p2, final String p3) throws ParseException2;

    void close2() throws ParseException2;
}
