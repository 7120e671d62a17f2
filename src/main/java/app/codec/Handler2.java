/*
 * Extends MarkupWriter with raw-text output, a DTD declaration and an explicit full end element,
 * each of which can throw ParseException2.
 */
package app.codec;

public interface Handler2 extends MarkupWriter {

    void writeRaw(final String text) throws ParseException2;

    void writeDTD(final String rootName, final String systemId, final String publicId, final String internalSubset) throws ParseException2;

    void writeFullEndElement() throws ParseException2;
}
