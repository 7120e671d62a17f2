/*
 * Serialises a PDF marked-content reference dictionary that names a page and a marked-content id.
 * Reading is a no-op, so this type only writes.
 */
package app.codec;

final class MarkedContentRef extends ElementWriter {
    private int mcid;
    private String page;

    public MarkedContentRef(final int mcid, final String page) {
        this.mcid = mcid;
        this.page = page;
    }

    @Override
    public final void writeTo(final PdfContentWriter codec) throws Exception {
        // Writes the entries in a fixed order between the dictionary begin and end calls: type,
        // page, then id.
        codec.beginDictionary();
        codec.writeNamedText("/Type", "/MCR");
        codec.writeNamedText("/Pg", this.page);
        codec.writeIntEntry("/MCID", this.mcid);
        codec.endDictionary();
    }

    @Override
    public final void readFrom(final Codec codec) {
    }

}
