/*
 * Builds the PDF's XMP metadata stream. prepare assembles an xpacket-wrapped RDF document from the
 * document info and custom properties, encodes it as UTF-8 and appends the bytes. writeHeader
 * marks the stream as XML metadata. chooseFilter returns no filter for PDF/A documents and
 * otherwise uses the base class's choice. setOmitDocInfo drops the dc, pdf and pdfaid descriptions
 * but keeps the xmp and custom-property ones.
 */
package app.codec;

import java.util.Iterator;
import java.util.Map;

public final class XmpMetadataWriter extends PdfContentStream
{
    private boolean omitDocInfo;

    public XmpMetadataWriter(FormFieldContext context) throws Exception {
        super(context);
    }

    private static String element(final String s, final String s2, final String s3) {
        // Blank content yields "", so empty fields vanish, and so do wrappers whose only content
        // was an empty inner element; a blank title removes the whole dc:title chain.
        if (!StringUtils4.isNotBlank(s3)) {
            return "";
        }
        // element("a", "x=\"1\"", "<b/>") gives "<a x=\"1\">\n<b/>\n</a>\n": content starting with
        // "<" or ending with ">" gets its own line, and an empty attribute string adds no space.
        return new StringBuilder("<").append(s).append((StringUtils5.equalsNullSafe(s2, "") ? "" : (" " + s2)) + ">").append((s3.startsWith("<") ? "\n" : "") + s3 + (s3.endsWith(">") ? "\n" : "")).append("</").append(s).append(">\n").toString();
    }

    /**
     * CalendarDate.minValue means no date and yields no element; other dates use format "s" with a
     * literal "Z" appended.
     */
    private static String dateElement(final String s, final CalendarDate dateTime) {
        if (CalendarDate.areEqual(dateTime, CalendarDate.minValue)) {
            return "";
        }
        return element(s, "", dateTime.format("s") + "Z");
    }

    private static String customPropertiesDescription(final DocumentMetadata documentMetadata) {
        final StringBuilder sb = new StringBuilder();
        // Properties are numbered from 1, so n still equal to 1 after the loop means there were no
        // entries.
        int n = 1;
        final Iterator iterator = documentMetadata.getCustomProps().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            StringUtil.appendIfNotNull(sb, element("custprops:Property" + n, "", element("rdf:Description", "", element("custprops:Name", "", escapeXml(entry.getKey().toString())) + element("custprops:Value", "", escapeXml(entry.getValue().toString())))));
            // The counter advances even when an entry's element came out empty, so the numbers can
            // have gaps.
            ++n;
        }
        if (n == 1) {
            return "";
        }
        return element("rdf:Description", "rdf:about=\"\" xmlns:custprops=\"http://custprops.example/\"", sb.toString());
    }

    private static String escapeXml(final String s) {
        if (!StringUtils4.isNotBlank(s)) {
            // null and blank strings come back unchanged.
            return s;
        }
        // "&" is replaced first so the entities added after it are not escaped again; quotes are
        // left as they are.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    final void writeHeader(final PdfContentWriter pdfContentWriter) throws Exception {
        pdfContentWriter.writeNamedText("/Type", "/Metadata");
        pdfContentWriter.writeNamedText("/Subtype", "/XML");
    }

    @Override
    protected final void prepare() throws Exception {
        // The packet header carries the UTF-8 byte order mark
        final String format = StringUtils5.format("<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n", Charset2.getUtf8().decodeAll(new byte[] { -17, -69, -65 }));
        String s = "";
        String s2 = "";
        String s3 = "";
        final DocumentMetadata info = this.getDocument().getInfo();
        final String createDate = dateElement("xmp:CreateDate", info.getModifiedAt());
        final String modifyDate = dateElement("xmp:ModifyDate", info.getPrintedAt());
        final String escapeXml = escapeXml(info.getCreator());
        final String element = element("rdf:Description", "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"", createDate + modifyDate + element("xmp:CreatorTool", "", escapeXml));
        final String customProps = customPropertiesDescription(info);
        if (!this.omitDocInfo) {
            final String escapeXml2 = escapeXml(info.getTitle());
            final String escapeXml3 = escapeXml(info.getAuthor());
            s = element("rdf:Description", "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"", element("dc:format", "", "application/pdf") + element("dc:title", "", element("rdf:Alt", "", element("rdf:li", "xml:lang=\"x-default\"", escapeXml2))) + element("dc:creator", "", element("rdf:Seq", "", element("rdf:li", "", escapeXml3))) + element("dc:description", "", element("rdf:Alt", "", element("rdf:li", "xml:lang=\"x-default\"", escapeXml(info.getSubject())))));
            s2 = element("rdf:Description", "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"", element("pdf:Keywords", "", escapeXml(info.getKeywords())) + element("pdf:Producer", "", escapeXml(info.getAuthor())));
            switch (this.getDocument().getSettings().getVersion()) {
                // Versions 1 and 2 give part "1", and any other version leaves s3 empty so that no
                // pdfaid:part element is written.
                case 1:
                case 2: {
                    s3 = "1";
                    break;
                }
            }
            final StringBuilder append = new StringBuilder().append(element("pdfaid:part", "", s3));
            // 1 maps to "A" and 2 to "B"; for other versions both pdfaid values are empty, so the
            // whole pdfaid description becomes "".
            switch (this.getDocument().getSettings().getVersion()) {
                case 1: {
                    s3 = "A";
                    break;
                }
                case 2: {
                    s3 = "B";
                    break;
                }
                default: {
                    s3 = "";
                    break;
                }
            }
            final String element2 = element("rdf:Description", "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"", append.append(element("pdfaid:conformance", "", s3)).toString());
            s3 = element2;
        }
        else {
            // Only the xmp description and the custom properties remain when the document info is
            // omitted.
            s3 = (s2 = (s = ""));
        }
        // Descriptions appear in a fixed order: xmp, dc, pdf, pdfaid, then the custom properties,
        // all inside rdf:RDF and x:xmpmeta between the packet begin and end markers.
        final String string = format + element("x:xmpmeta", "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"", element("rdf:RDF", "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"", element + s + s2 + s3 + customProps)) + "<?xpacket end=\"w\"?>\n";
        this.appendAllBytes(Charset2.getUtf8().encodeString(string));
    }

    public final void setOmitDocInfo(final boolean omitDocInfo) {
        this.omitDocInfo = omitDocInfo;
    }

    @Override
    final PdfFilter chooseFilter() throws Exception {
        // PDF/A documents get no filter, so the metadata is stored as written.
        if (this.getDocument().isPdfA()) {
            return null;
        }
        return super.chooseFilter();
    }
}
