/*
 * Emits a PostScript CMap resource with fixed Adobe/UCS/0 system info and a single two-byte
 * codespace 0000 to FFFF. The mapping entries come from a subclass's writeBody, which is called
 * between the codespace range and endcmap.
 */
package app.codec;

abstract class CMapWriter
{
    private boolean twoByte;
    protected CMapWriter(boolean twoByte) { this.twoByte = twoByte; }

    /**
     * Produces one hex group per UTF-16 unit of the code point: one group for a character in the
     * basic plane, and two concatenated groups (the surrogate pair) above it.
     */
    public static String toCidName(int c)
    {
        String s = CodePoints.codePointToString(c);
        return StringUtils5.format(
                "{0}{1}", NumberText.formatHex4(s.charAt(0)),
                s.length() > 1 ? NumberText.formatHex4(s.charAt(1)) : "");
    }

    final void writeCMap(PdfContentWriter writer, String name) throws Exception
    {
        writer.writeLine("/CIDInit /ProcSet findresource begin");
        writer.writeLine("11 dict begin");
        writer.writeLine("begincmap");

        writer.writeLine("/CIDSystemInfo");
        writer.writeLine("<< /Registry (Adobe)");
        writer.writeLine("/Ordering (UCS)");
        writer.writeLine("/Supplement 0");
        writer.writeLine(">> def");

        writer.writeNameLine("/CMapName /{0} def", name);
        writer.writeNameLine("/CMapType {0} def", twoByte ? "2" : "1");

        writer.writeLine("1 begincodespacerange");
        writer.writeLine("<0000><FFFF>");
        writer.writeLine("endcodespacerange");

        writeBody(writer);

        writer.writeLine("endcmap");
        writer.writeLine("CMapName currentdict /CMap defineresource pop");
        writer.writeLine("end");
        writer.writeLine("end");
    }

    protected abstract void writeBody(PdfContentWriter writer) throws Exception;
}
