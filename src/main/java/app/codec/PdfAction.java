/*
 * Writes an action dictionary: /Type /Action, then /S from getSubtype with a slash prepended, then
 * the subclass entries.
 */
package app.codec;

abstract class PdfAction {

    abstract String getSubtype();

    abstract void writeEntries(PdfContentWriter xref) throws Exception;

    final void writeTo(PdfContentWriter xref) throws Exception {
        xref.beginDictionary();
        xref.writeNamedText("/Type", "/Action");
        xref.writeNamedText("/S", "/" + getSubtype());
        writeEntries(xref);
        xref.endDictionary();
    }
}
