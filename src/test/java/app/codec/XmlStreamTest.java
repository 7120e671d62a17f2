package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The XML stream writer and reader (the reader scans with the platform's pull parser), checked
 * against the JDK's parser.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlStreamTest {

    private static Document jdkParse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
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
        while (reader.skipToEnd("Relationships")) {
            if (reader.getLocalName().equals("Relationship")) {
                StringBuilder attributes = new StringBuilder();
                while (reader.hasNonNamespaceAttributes()) {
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
        assertTrue(reader.skipToEnd("a"));
        String fragment = reader.readTextNode(null, null);
        Element b = jdkParse(fragment.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
        assertEquals("urn:q", b.getNamespaceURI());
        assertEquals("1 & 2", b.getAttributeNS("urn:r", "v"));
        assertEquals("urn:q", b.getFirstChild().getNamespaceURI());
        assertEquals("x<y", b.getTextContent());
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
