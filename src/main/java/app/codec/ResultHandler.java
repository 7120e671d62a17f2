package app.codec;

/**
 * Receives the problems an XML reader reports without stopping.
 */
public interface ResultHandler {
    void report(FontEntry problem) throws ParseException2;
}
