package app.codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes an XPS package into a ZipPackage for DocumentRenderer: a fixed document sequence with one
 * fixed document, a fixed page part per page (its content written by PageContentWriter), the fonts
 * (obfuscated) and images the pages use, the document outline and the core properties, with the
 * relationship parts and the content types. close() completes the package.
 */
final class ContentRenderer extends PdfWriterBase {
    private static final String SEQUENCE = "/FixedDocumentSequence.fdseq";
    private static final String DOCUMENT = "/Documents/1/FixedDocument.fdoc";
    private static final String PAGES = "/Documents/1/Pages/";
    private static final String STRUCTURE = "/Documents/1/Structure/DocStructure.struct";
    private static final String CORE = "/docProps/core.xml";
    private static final String RELATIONSHIPS_NS = "http://schemas.openxmlformats.org/package/2006/relationships";
    private static final String RELATIONSHIPS_TYPE = "application/vnd.openxmlformats-package.relationships+xml";

    private final ZipPackage pkg;
    private final EncoderSettings settings;
    private final ArrayList<String[]> pages = new ArrayList<String[]>();
    private final ArrayList<ArrayList<String>> pageTargets = new ArrayList<ArrayList<String>>();
    private final ArrayList<String[]> outline = new ArrayList<String[]>();
    private OpcPart page;
    private IndentingXmlWriter pageXml;
    private PageContentWriter writer;
    private long pageSize;

    ContentRenderer(ZipPackage pkg, EncoderSettings settings) {
        super("/Documents/1/Resources", settings.getQuality(), settings.getSchema(), false);
        this.pkg = pkg;
        this.settings = settings;
    }

    /** XPS fonts are stored obfuscated (.odttf). */
    @Override
    final boolean isObfuscated() {
        return true;
    }

    final void setMetadata(DocumentMetadata info) {
        setSink(info);
    }

    final SchemaProvider getSchemaProvider() {
        return settings;
    }

    /** The writer of the current page. */
    final PageContentWriter getWriter() {
        return writer;
    }

    /** Starts a page of the given size in points. */
    final void beginPage(float width, float height) throws Exception {
        this.pageSize = FloatBits.pack(width, height);
        String name = PAGES + (pages.size() + 1) + ".fpage";
        page = new OpcPart(name, "application/vnd.ms-package.xps-fixedpage+xml");
        pkg.getParts().register(page);
        pageXml = new IndentingXmlWriter(page.getContent(), false);
        pageXml.startDocument();
        writer = new PageContentWriter(this, pageXml, getStreamFilter().getXpsNamespace(), "../FixedDocument.fdoc");
        writer.begin(pages.size() + 1, width, height);
    }

    /** The current page's size (packed points) as listed in the fixed document. */
    final void setPageSize(long packedSize) {
        this.pageSize = packedSize;
    }

    /** Completes the current page and links it to the fonts and images it uses. */
    final void endPage() {
        writer.end();
        pageXml.endDocument();
        for (String resource : writer.getUsedResources()) {
            page.getRelationships().addRelationship(getFontProvider().getSuffix(), resource, false);
        }
        pages.add(new String[] {
            page.getPartName().substring(DOCUMENT.lastIndexOf('/') + 1),
            NumberText.formatFloat(Float.intBitsToFloat((int) pageSize) * 96.0F / 72.0F),
            NumberText.formatFloat(FloatBits.unpackY(pageSize) * 96.0F / 72.0F) });
        pageTargets.add(writer.getLinkTargets());
    }

    /** A bookmark: a named anchor on the current page. */
    final void writeSymbol(SymbolNode2 symbol) {
        writer.writeResource(getBookmarkName(symbol.getNormalized()), symbol.getValue());
    }

    /** An outline entry: an anchor on the current page and an entry of the document outline. */
    final void writeLabel(LabeledValue label) {
        String name = getBookmarkName("\u0000outline" + outline.size());
        writer.writeResource(name, label.getSize());
        // Named elements are listed by the fixed document, one folder above the structure part.
        outline.add(new String[] { Integer.toString(label.getIndex() + 1), "../FixedDocument.fdoc#" + name, label.getLabel() });
    }

    private OpcPart addPart(String name, String contentType) throws Exception {
        OpcPart part = new OpcPart(name, contentType);
        pkg.getParts().register(part);
        return part;
    }

    private IndentingXmlWriter openXml(OpcPart part) throws Exception {
        IndentingXmlWriter xml = new IndentingXmlWriter(part.getContent(), false);
        xml.startDocument();
        return xml;
    }

    /**
     * XPS font obfuscation: the first 32 bytes are XORed with the GUID of the part name, its bytes
     * taken in reverse order of the GUID's hexadecimal form.
     */
    private static void obfuscate(byte[] font, String partName) {
        String guid = partName.substring(partName.lastIndexOf('/') + 1);
        int dot = guid.indexOf('.');
        guid = (dot >= 0 ? guid.substring(0, dot) : guid).replace("-", "");
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) Integer.parseInt(guid.substring(i * 2, i * 2 + 2), 16);
        }
        for (int i = 0; i < 32 && i < font.length; i++) {
            font[i] ^= key[15 - (i % 16)];
        }
    }

    private void writeResources() throws Exception {
        Iterator fonts = getFontCache().iterator();
        while (fonts.hasNext()) {
            Map.Entry entry = (Map.Entry) fonts.next();
            String name = (String) entry.getKey();
            ByteBuffer2 data = new ByteBuffer2();
            ((TiffDirectoryBase) entry.getValue()).writeFont(data);
            byte[] bytes = data.toByteArray();
            obfuscate(bytes, name);
            addPart(name, "application/vnd.ms-package.obfuscated-opentype").getContent().write(bytes, 0, bytes.length);
        }
        for (int i = 0; i < getStreamCache().size(); i++) {
            NamedResource image = (NamedResource) getStreamCache().valueAt(i);
            String type = FileFormatRegistry.mimeTypeOf(ImageUtil.detectFormat(image.getData()));
            addPart(image.getName(), type).getContent().write(image.getData(), 0, image.getData().length);
        }
    }

    private void writeDocument() throws Exception {
        OpcPart part = addPart(DOCUMENT, "application/vnd.ms-package.xps-fixeddocument+xml");
        IndentingXmlWriter xml = openXml(part);
        xml.writeStartTag("FixedDocument");
        xml.writeAttribute("xmlns", getStreamFilter().getXpsNamespace());
        for (int i = 0; i < pages.size(); i++) {
            xml.writeStartTag("PageContent");
            xml.writeAttribute("Source", pages.get(i)[0]);
            xml.writeAttribute("Width", pages.get(i)[1]);
            xml.writeAttribute("Height", pages.get(i)[2]);
            if (!pageTargets.get(i).isEmpty()) {
                xml.writeStartTag("PageContent.LinkTargets");
                for (String name : pageTargets.get(i)) {
                    xml.writeStartTag("LinkTarget");
                    xml.writeAttribute("Name", name);
                    xml.writeEndTag();
                }
                xml.writeEndTag();
            }
            xml.writeEndTag();
        }
        xml.endDocument();
        if (!outline.isEmpty()) {
            part.getRelationships().addRelationship(getFontProvider().getPrefix(), STRUCTURE, false);
            IndentingXmlWriter structure = openXml(addPart(STRUCTURE, "application/vnd.ms-package.xps-documentstructure+xml"));
            structure.writeStartTag("DocumentStructure");
            structure.writeAttribute("xmlns", getStreamFilter().getDocumentStructureNamespace());
            structure.writeStartTag("DocumentStructure.Outline");
            structure.writeStartTag("DocumentOutline");
            structure.writeAttribute("xml:lang", "und");
            for (String[] entry : outline) {
                structure.writeStartTag("OutlineEntry");
                structure.writeAttribute("OutlineLevel", entry[0]);
                structure.writeAttribute("OutlineTarget", entry[1]);
                structure.writeAttribute("Description", entry[2] != null ? entry[2] : "");
                structure.writeEndTag();
            }
            structure.endDocument();
        }
        IndentingXmlWriter sequence = openXml(addPart(SEQUENCE, "application/vnd.ms-package.xps-fixeddocumentsequence+xml"));
        sequence.writeStartTag("FixedDocumentSequence");
        sequence.writeAttribute("xmlns", getStreamFilter().getXpsNamespace());
        sequence.writeStartTag("DocumentReference");
        sequence.writeAttribute("Source", DOCUMENT.substring(1));
        sequence.endDocument();
        pkg.getRelationships().addRelationship(getFontProvider().getHeader(), SEQUENCE, false);
    }

    private static void writeProperty(IndentingXmlWriter xml, String name, String value) {
        if (StringUtils4.isNotBlank(value)) {
            xml.writeStringProperty(name, value);
        }
    }

    private static void writeDate(IndentingXmlWriter xml, String name, CalendarDate value) {
        // A year of 1 or less means the date is unset.
        if (value != null && value.getYear() > 1) {
            xml.writeStartTag(name);
            xml.writeAttribute("xsi:type", "dcterms:W3CDTF");
            xml.writeString(NumberText.formatDateUtcIso(value));
            xml.writeEndTag();
        }
    }

    private void writeCoreProperties() throws Exception {
        DocumentMetadata info = getSink();
        IndentingXmlWriter xml = openXml(addPart(CORE, "application/vnd.openxmlformats-package.core-properties+xml"));
        xml.writeStartTag("cp:coreProperties");
        xml.writeAttribute("xmlns:cp", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
        xml.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        xml.writeAttribute("xmlns:dcterms", "http://purl.org/dc/terms/");
        xml.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        writeProperty(xml, "dc:title", info.getTitle());
        writeProperty(xml, "dc:subject", info.getSubject());
        writeProperty(xml, "dc:creator", info.getAuthor());
        writeProperty(xml, "cp:keywords", info.getKeywords());
        writeProperty(xml, "dc:description", info.getComments());
        writeDate(xml, "dcterms:created", info.getCreatedAt());
        writeDate(xml, "dcterms:modified", info.getModifiedAt());
        xml.endDocument();
        pkg.getRelationships().addRelationship(getFontProvider().getFooter(), CORE, false);
    }

    private void writeRelationships(String partName, Relationships relationships) throws Exception {
        if (relationships.getCount() == 0) {
            return;
        }
        int slash = partName.lastIndexOf('/');
        String relsName = partName.substring(0, slash + 1) + "_rels/" + partName.substring(slash + 1) + ".rels";
        IndentingXmlWriter xml = openXml(addPart(relsName, RELATIONSHIPS_TYPE));
        xml.writeStartTag("Relationships");
        xml.writeAttribute("xmlns", RELATIONSHIPS_NS);
        for (Iterator it = relationships.iterator(); it.hasNext();) {
            ConfigEntry relationship = (ConfigEntry) it.next();
            xml.writeStartTag("Relationship");
            xml.writeAttribute("Id", relationship.getId());
            xml.writeAttribute("Type", relationship.getType());
            xml.writeAttribute("Target", relationship.getTarget());
            if (relationship.isEnabled()) {
                xml.writeAttribute("TargetMode", "External");
            }
            xml.writeEndTag();
        }
        xml.endDocument();
    }

    private void writeContentTypes() throws Exception {
        ArrayList<OpcPart> parts = new ArrayList<OpcPart>();
        for (OpcPart part : pkg.getParts()) {
            parts.add(part);
        }
        OpcPart types = new OpcPart("/[Content_Types].xml", "");
        IndentingXmlWriter xml = openXml(types);
        xml.writeStartTag("Types");
        xml.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
        xml.writeStartTag("Default");
        xml.writeAttribute("Extension", "rels");
        xml.writeAttribute("ContentType", RELATIONSHIPS_TYPE);
        xml.writeEndTag();
        for (OpcPart part : parts) {
            if (!RELATIONSHIPS_TYPE.equals(part.getContentType())) {
                xml.writeStartTag("Override");
                xml.writeAttribute("PartName", part.getPartName());
                xml.writeAttribute("ContentType", part.getContentType());
                xml.writeEndTag();
            }
        }
        xml.endDocument();
        pkg.getParts().register(types);
    }

    /** Writes the resource, document, structure, property, relationship and content-type parts. */
    final void close() throws Exception {
        writeResources();
        writeDocument();
        writeCoreProperties();
        ArrayList<OpcPart> parts = new ArrayList<OpcPart>();
        for (OpcPart part : pkg.getParts()) {
            parts.add(part);
        }
        writeRelationships("/", pkg.getRelationships());
        for (OpcPart part : parts) {
            writeRelationships(part.getPartName(), part.getRelationships());
        }
        writeContentTypes();
    }
}
