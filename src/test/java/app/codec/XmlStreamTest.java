package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XML stream writer and reader (the reader scans with the platform's pull parser), checked
 * against the JDK's parser.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlStreamTest {

    private static Document jdkParse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    @Test
    public void indentingWriterOutputParsesBack() throws Exception {
        for (int codePage : new int[] {65001, 1200}) {
            ByteBuffer2 out = new ByteBuffer2();
            IndentingXmlWriter writer = new IndentingXmlWriter(out, Charset2.forCodePage(codePage), true);
            writer.startDocument();
            writer.writeStartTag("root");
            writer.writeAttribute("a", "x<&\"y\n\tz");
            writer.writeStringProperty("item", "1 < 2 & 3 > 0 \ud83d\ude00\u0001");
            writer.writeStartTag("list");
            writer.writeEmptyElement("empty");
            writer.endDocument();
            byte[] bytes = out.toByteArray();
            byte[] bom = Charset2.forCodePage(codePage).getPreamble();
            assertArrayEquals(bom, Arrays.copyOf(bytes, bom.length));

            Element root = jdkParse(bytes).getDocumentElement();
            assertEquals("x<&\"y\n\tz", root.getAttribute("a"));
            assertEquals("1 < 2 & 3 > 0 \ud83d\ude00", root.getElementsByTagName("item").item(0).getTextContent());
            assertEquals("list", root.getElementsByTagName("empty").item(0).getParentNode().getNodeName());
        }
    }

    private static final String SAMPLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><r xmlns=\"urn:a\" xmlns:p=\"urn:p\" "
            + "p:x=\"1&amp;2 &lt;&quot;\" y=\"&#x41;\"><p:c>t&#x41;&lt;&gt;<![CDATA[<z>&amp;]]></p:c><?pi data?>"
            + "<d><e/>tail</d></r>";

    @Test
    public void documentsRoundTripThroughTheStreamReaderAndWriter() throws Exception {
        Document expected = jdkParse(SAMPLE.getBytes(StandardCharsets.UTF_8));
        Document read = XmlDomUtil.parseString(SAMPLE);
        assertTrue(expected.getDocumentElement().isEqualNode(read.getDocumentElement()));

        ByteBuffer2 out = new ByteBuffer2();
        XmlDomUtil.writeDocument(read, out);
        Document written = jdkParse(out.toByteArray());
        assertTrue(expected.getDocumentElement().isEqualNode(written.getDocumentElement()));

        Document typed = jdkParse("<!DOCTYPE r PUBLIC \"-//X//Y\" \"r.dtd\" [<!ENTITY e \"v\">]><r/>".getBytes(StandardCharsets.UTF_8));
        out = new ByteBuffer2();
        XmlDomUtil.writeDocument(typed, out);
        for (DocumentType doctype : new DocumentType[] {typed.getDoctype(), jdkParse(out.toByteArray()).getDoctype()}) {
            assertEquals("r -//X//Y r.dtd <!ENTITY e 'v'>", doctype.getName() + " " + doctype.getPublicId() + " "
                    + doctype.getSystemId() + " " + doctype.getInternalSubset().trim());
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    @Test
    public void streamReaderGivesTheEventsOfTheJdkReader() throws Exception {
        String xml = "<?xml version=\"1.0\"?><!DOCTYPE r PUBLIC \"-//X//Y\" \"r.dtd\"><r xmlns=\"urn:a\" xmlns:p=\"urn:p\""
                + " p:k=\"1&amp;&#x41;\" b=\"2\"><p:c>t&lt;u&#233;</p:c><?pi d e?><d xmlns=\"\"/></r>";
        XmlStreamParser ours = DocumentBuilderFactories.createDocumentReader(false)
                .createReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        XMLInputFactory factory = XMLInputFactory.newFactory();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_COALESCING, true);
        XMLStreamReader jdk = factory.createXMLStreamReader(new StringReader(xml));
        List<String> expected = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (int e = jdk.getEventType(); ; e = jdk.next()) {
            StringBuilder sb = new StringBuilder().append(e);
            if (e == 1 || e == 2) {
                sb.append(" {").append(nz(jdk.getNamespaceURI())).append('}').append(jdk.getLocalName()).append(' ').append(nz(jdk.getPrefix()));
                for (int i = 0; e == 1 && i < jdk.getAttributeCount(); i++) {
                    sb.append(" {").append(nz(jdk.getAttributeNamespace(i))).append('}').append(jdk.getAttributeLocalName(i)).append('=').append(jdk.getAttributeValue(i));
                }
                for (int i = 0; e == 1 && i < jdk.getNamespaceCount(); i++) {
                    sb.append(" xmlns:").append(nz(jdk.getNamespacePrefix(i))).append('=').append(nz(jdk.getNamespaceURI(i)));
                }
            } else if (e == 3) {
                sb.append(' ').append(jdk.getPITarget()).append('|').append(jdk.getPIData());
            } else if (e == 4) {
                sb.append(' ').append(jdk.getText());
            }
            if (e != 11) {
                expected.add(sb.toString());
            }
            if (e == 8) {
                break;
            }
        }
        for (int e = ours.getEventType(); ; e = ours.next()) {
            StringBuilder sb = new StringBuilder().append(e);
            if (e == 1 || e == 2) {
                sb.append(" {").append(nz(ours.getNamespaceURI())).append('}').append(ours.getLocalName()).append(' ').append(nz(ours.getPrefix()));
                for (int i = 0; e == 1 && i < ours.getAttributeCount(); i++) {
                    sb.append(" {").append(nz(ours.getAttributeNamespace(i))).append('}').append(ours.getAttributeLocalName(i)).append('=').append(ours.getAttributeValueByIndex(i));
                }
                for (int i = 0; e == 1 && i < ours.getNamespaceCount(); i++) {
                    sb.append(" xmlns:").append(nz(ours.getNamespacePrefix(i))).append('=').append(nz(ours.getNamespaceUri(i)));
                }
            } else if (e == 3) {
                sb.append(' ').append(ours.getPiTarget()).append('|').append(ours.getPiData());
            } else if (e == 4) {
                sb.append(' ').append(ours.getText());
            } else if (e == 11) {
                DocumentType doctype = jdkParse(xml.getBytes(StandardCharsets.UTF_8)).getDoctype();
                assertEquals(doctype.getName() + doctype.getPublicId() + doctype.getSystemId(),
                        ours.getDtd().getRootName() + ours.getDtd().getPublicId() + ours.getDtd().getSystemId());
            }
            if (e != 11) {
                seen.add(sb.toString());
            }
            if (e == 8) {
                break;
            }
        }
        assertEquals(expected, seen);
    }

    @Test
    public void writesCharactersTheCodePageLacksAsReferences() throws Exception {
        ByteBuffer2 out = new ByteBuffer2();
        IndentingXmlWriter writer = new IndentingXmlWriter(out, HtmlEntityEncoder.applyTo(Charset2.forCodePage(1252)), true);
        writer.startDocument();
        writer.writeStartTag("r");
        writer.writeAttribute("a", "\u00e9\u4e2d");
        writer.writeStringProperty("i", "\u00e9\u4e2d\ud83d\ude00<");
        writer.endDocument();
        byte[] bytes = out.toByteArray();
        assertTrue(new String(bytes, "windows-1252").contains(">\u00e9&#x4E2D;&#x1F600;&lt;<"));
        Element r = jdkParse(bytes).getDocumentElement();
        assertEquals("\u00e9\u4e2d", r.getAttribute("a"));
        assertEquals("\u00e9\u4e2d\ud83d\ude00<", r.getTextContent().trim());

        // a double-byte code page's encoder hands back a buffer longer than the reference
        out = new ByteBuffer2();
        writer = new IndentingXmlWriter(out, HtmlEntityEncoder.applyTo(Charset2.forCodePage(950)), true);
        writer.startDocument();
        writer.writeStartTag("r");
        writer.writeStringProperty("i", "\u4e2d\ud83d\ude00<");
        writer.endDocument();
        bytes = out.toByteArray();
        assertTrue(new String(bytes, "Big5").contains(">\u4e2d&#x1F600;&lt;<"));
        assertEquals("\u4e2d\ud83d\ude00<", jdkParse(bytes).getDocumentElement().getTextContent().trim());
    }

    private static List<String> texts(List<?> nodes) {
        List<String> result = new ArrayList<>();
        for (Object node : nodes) {
            result.add(((Node) node).getTextContent());
        }
        return result;
    }

    @Test
    public void selectsNodesByXPathWithNamespaces() throws Exception {
        String xml = "<r xmlns=\"http://a/\" xmlns:q=\"http://q/\"><a><b>1</b><q:b>2</q:b></a><a><b>3</b></a></r>";
        Element root = XmlDomUtil.parseString(xml).getDocumentElement();
        HashMap<String, String> namespaces = new HashMap<>();
        namespaces.put("x", "http://a/");
        namespaces.put("q", "http://q/");
        XPath jdk = XPathFactory.newInstance().newXPath();
        jdk.setNamespaceContext(new NamespaceContext() {
            @Override
            public String getNamespaceURI(String prefix) {
                return namespaces.get(prefix);
            }

            @Override
            public String getPrefix(String uri) {
                return null;
            }

            @Override
            public Iterator<String> getPrefixes(String uri) {
                return null;
            }
        });
        Element jdkRoot = jdkParse(xml.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
        for (String expression : new String[] {"x:a/x:b", "//q:b", "x:a[2]/x:b", "/x:r/x:a/*"}) {
            NodeList expected = (NodeList) jdk.evaluate(expression, jdkRoot, XPathConstants.NODESET);
            List<String> want = new ArrayList<>();
            for (int i = 0; i < expected.getLength(); i++) {
                want.add(expected.item(i).getTextContent());
            }
            assertEquals(expression, want, texts(XmlDomUtil.selectNodes(root, expression, new HashMap<>(namespaces))));
        }
        // without a map, the element's default namespace is ns0
        assertEquals(Arrays.asList("1", "3"), texts(XmlDomUtil.selectNodes(root, "ns0:a/ns0:b", null)));
        // a step after '/' whose prefix names no URL is matched by local name alone
        namespaces.put("x", "urn:a");
        assertEquals(Arrays.asList("1", "2", "3"), texts(XmlDomUtil.selectNodes(
                XmlDomUtil.parseString(xml.replace("http://a/", "urn:a")).getDocumentElement(), "/x:r/x:a/x:b", namespaces)));
    }

    @Test
    public void appliesTheInternalSubsetsEntitiesAndAttributeDefaults() throws Exception {
        String subset = "<!DOCTYPE r [<!ENTITY e \"v&#38;#65;w\"><!ENTITY m \"<i>in</i>\"><!ENTITY x SYSTEM \"x.txt\">"
                + "<!ATTLIST r d CDATA \"dv\">]>";
        Element expected = jdkParse((subset + "<r a=\"&e;\">x&e;&m;y</r>").getBytes(StandardCharsets.UTF_8)).getDocumentElement();
        // an external entity is read as empty text
        Element read = XmlDomUtil.parseString(subset + "<r a=\"&e;\">x&e;&m;y&x;</r>").getDocumentElement();
        assertEquals("vAw dv xvAwiny", expected.getAttribute("a") + " " + expected.getAttribute("d") + " " + expected.getTextContent());
        assertEquals(expected.getAttribute("a") + " " + expected.getAttribute("d") + " " + expected.getTextContent(),
                read.getAttribute("a") + " " + read.getAttribute("d") + " " + read.getTextContent());
        assertEquals("in", read.getElementsByTagName("i").item(0).getTextContent());
    }

    @Test
    public void declaredEncodingsAreHonoured() throws Exception {
        byte[] latin = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><r a=\"\u00e9\">caf\u00e9</r>"
                .getBytes(StandardCharsets.ISO_8859_1);
        Element r = XmlDomUtil.parseDocument(new ByteBuffer2(latin), false).getDocumentElement();
        assertEquals("caf\u00e9", r.getTextContent());
        assertEquals("\u00e9", r.getAttribute("a"));
        byte[] utf16 = "\ufeff<?xml version=\"1.0\" encoding=\"UTF-16\"?><r>\u4e2d\u6587</r>".getBytes(StandardCharsets.UTF_16LE);
        assertEquals("\u4e2d\u6587", XmlDomUtil.parseDocument(new ByteBuffer2(utf16), false).getDocumentElement().getTextContent());
    }

    @Test
    public void readsRelationshipsTheWayThePackageReaderDoes() throws Exception {
        String rels = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n"
                + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"t1\" Target=\"word/document.xml\"/>"
                + "<Other><Relationship Id=\"skipped\"/><x/></Other>"
                + "<Relationship Id=\"rId2\" Type=\"t2\" Target=\"http://x/?a=1&amp;b=2\" TargetMode=\"External\"></Relationship>"
                + "</Relationships>";
        XmlReader reader = new XmlReader(new ByteBuffer2(rels.getBytes(StandardCharsets.UTF_8)));
        List<String> seen = new ArrayList<>();
        while (reader.readToNextChild("Relationships")) {
            if (reader.getLocalName().equals("Relationship")) {
                StringBuilder attributes = new StringBuilder();
                while (reader.moveToNextNonNamespaceAttribute()) {
                    attributes.append(reader.getLocalName()).append('=').append(reader.getValue()).append(' ');
                }
                seen.add(attributes.toString().trim());
            } else {
                reader.skipSubtree();
            }
        }
        assertEquals(Arrays.asList("Id=rId1 Type=t1 Target=word/document.xml",
                "Id=rId2 Type=t2 Target=http://x/?a=1&b=2 TargetMode=External"), seen);
    }

    @Test
    public void serializesAnElementWithTheNamespacesItUses() throws Exception {
        String xml = "<a xmlns:q=\"urn:q\" xmlns:r=\"urn:r\"><q:b r:v=\"1 &amp; 2\"><q:c>x&lt;y</q:c></q:b></a>";
        XmlReader reader = new XmlReader(new ByteBuffer2(xml.getBytes(StandardCharsets.UTF_8)));
        assertTrue(reader.readToNextChild("a"));
        String fragment = reader.readTextNode(null, null);
        Element b = jdkParse(fragment.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
        assertEquals("urn:q", b.getNamespaceURI());
        assertEquals("1 & 2", b.getAttributeNS("urn:r", "v"));
        assertEquals("urn:q", b.getFirstChild().getNamespaceURI());
        assertEquals("x<y", b.getTextContent());

        // the default namespace, inherited by the element or taken back by a child
        xml = "<r xmlns=\"urn:m\" xmlns:p=\"urn:p\"><e a=\"1\"><p:x/><f xmlns=\"\"/></e></r>";
        reader = new XmlReader(new ByteBuffer2(xml.getBytes(StandardCharsets.UTF_8)));
        assertTrue(reader.readToNextChild("r"));
        Element e = jdkParse(reader.readTextNode(null, null).getBytes(StandardCharsets.UTF_8)).getDocumentElement();
        assertEquals("urn:m", e.getNamespaceURI());
        assertEquals("urn:p", e.getFirstChild().getNamespaceURI());
        assertEquals(null, e.getLastChild().getNamespaceURI());
    }

    @Test
    public void malformedInputAndForbiddenOutputAreRejected() throws Exception {
        for (String xml : new String[] {"<r><a></r>", "<r>", "<r/><s/>", "<r a=\"1></r>", "<r a=\"1\" a=\"2\"/>",
                "<r xmlns:p=\"u\" xmlns:q=\"u\" p:a=\"1\" q:a=\"2\"/>"}) {
            try {
                XmlDomUtil.parseString(xml);
                fail(xml);
            } catch (Exception expected) {
            }
        }
        Document doc = jdkParse("<r/>".getBytes(StandardCharsets.UTF_8));
        doc.getDocumentElement().appendChild(doc.createComment("a -- b"));
        try {
            XmlDomUtil.writeDocument(doc, new ByteBuffer2());
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("--"));
        }
    }
}
