/*
 * Converts XML between a streaming reader or writer and a DOM tree. parse picks a pull reader for
 * a String, ByteChannel or InputStream, and buildDocument walks its events with one current node
 * that start tags descend into and end tags climb out of. writeDocument does the reverse: it walks
 * the DOM depth-first from the document's top-level children, sends each node to a Handler2 built
 * from the MarkupWriter, and closes it at the end. preserveWhitespace, false after construction,
 * decides whether whitespace inside elements becomes text nodes.
 */
package app.codec;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.stream.XMLStreamConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class XmlDomBridge
{
    /**
     * One-entry memo of the last prefix, local name and joined "prefix:local" string, made fresh
     * for each buildDocument call; a repeated pair gets the same String back instead of a new one.
     */
    static final class QNameCache
    {
        String lastPrefix = null;

        String lastLocalName = null;

        String lastResult = null;


        public QNameCache()
        {
        }


        /**
         * Callers pass only non-empty prefixes, since prefix.length() is read on a miss. Example:
         * ("xmlns", "a") builds "xmlns:a"; an immediate repeat returns that string, but a call
         * with ("b", "c") in between replaces it.
         */
        public final String qualifiedName(String prefix, String localName)
        {
            // Reuse the last built name when the same prefix and local name repeat
            if (StringUtils5.equalsNullSafe(localName, lastLocalName) && StringUtils5.equalsNullSafe(prefix, lastPrefix))
            {
                return lastResult;
            }

            lastLocalName = localName;
            lastPrefix = prefix;

            lastResult = new StringBuilder(prefix.length() + 1 + localName.length()).append(prefix).append(':').append(localName)
                    .toString();
            return lastResult;
        }
    }


    /**
     * When true, SPACE events inside an element are kept as text nodes; when false they are
     * dropped.
     */
    protected boolean preserveWhitespace;


    public XmlDomBridge()
    {
        preserveWhitespace = false;
    }


    /**
     * Builds a DOM in a new document from the builder, starting at the reader's current event. It
     * appends nodes under a moving current node until END_DOCUMENT or, for a subtree, until the
     * element that was current at the start closes.
     */
    private Document buildDocument(PullParser source, DocumentBuilder builder) throws ParseException2
    {
        final Document doc = builder.newDocument();

        boolean xmlnsAware = true;
        // Started at the document start the whole document is read, otherwise only the current subtree
        final boolean wholeDocument = source.getEventType() == XMLStreamConstants.START_DOCUMENT;
        XmlStreamParser reader = QualifiedNameReader.wrap(source);

        QNameCache nameCache = new QNameCache();
        {
            // Only an explicit Boolean false turns namespace handling off; a missing or
            // non-Boolean value keeps namespace-aware building.
            Object prop = reader.getProperty("com.aspose.javax.xml.stream.isNamespaceAware");
            if (prop instanceof Boolean && !((Boolean)prop).booleanValue())
            {
                xmlnsAware = false;
            }
        }

        int eventType = reader.getEventType();
        // Current node: new children append here, START_ELEMENT moves it down to the new element
        // and END_ELEMENT moves it back to the parent.
        Node node = doc;
        while (true)
        {
            Node n = null;
            switch (eventType)
            {
                case XMLStreamConstants.START_ELEMENT:
                {
                    // Names pass through sanitizeXmlName before they become DOM element names.
                    String ln = DocumentBuilderFactories.sanitizeXmlName(reader.getLocalName());
                    Element elem;

                    // In namespace-aware mode the element gets its URI and prefixed name;
                    // otherwise only the sanitized local name is used and any prefix is left off.
                    if (xmlnsAware)
                    {
                        elem = doc.createElementNS(reader.getNamespaceURI(),
                                DocumentBuilderFactories.sanitizeXmlName(reader.getPrefixedName()));
                    }
                    else
                    {
                        elem = doc.createElement(ln);
                    }

                    // namespace declarations
                    for (int i = 0, len = reader.getNamespaceCount(); i < len; ++i)
                    {
                        String prefix = reader.getNamespacePrefix(i);
                        String qName = "xmlns";

                        // An empty or missing prefix is the default namespace and keeps the plain
                        // name "xmlns", while prefix "a" becomes "xmlns:a"; all declarations go
                        // under the XMLNS namespace URI, as DOM requires for setAttributeNS.
                        if ((prefix != null) && (prefix.length() != 0))
                        {
                            qName = nameCache.qualifiedName("xmlns", prefix);
                        }
                        elem.setAttributeNS("http://www.w3.org/2000/xmlns/", qName, reader.getNamespaceUri(i));
                    }

                    // regular attributes
                    for (int i = 0, len = reader.getAttributeCount(); i < len; ++i)
                    {
                        String attrLN = reader.getAttributeName(i);

                        // Prefixed attributes are stored as "prefix:local" with their namespace;
                        // without namespace awareness the prefix is never read and the local name
                        // alone is set.
                        if (xmlnsAware)
                        {
                            String prefix = reader.getAttributePrefix(i);
                            if ((prefix != null) && (prefix.length() > 0))
                            {
                                attrLN = nameCache.qualifiedName(prefix, attrLN);
                            }
                            elem.setAttributeNS(reader.getAttributeNamespace(i), attrLN, reader.getAttributeValueByIndex(i));
                        }
                        else
                        {
                            elem.setAttribute(attrLN, reader.getAttributeValueByIndex(i));
                        }
                    }

                    // Appending before moving the cursor attaches the element to its parent and
                    // makes it the parent of everything read until its end tag.
                    node.appendChild(elem);
                    node = elem;
                }
                break;

                case XMLStreamConstants.END_ELEMENT:
                    // For a subtree read, reaching the document or no parent means the starting
                    // element has closed, so building stops. Example: starting at <a> in
                    // <r><a><b/></a></r>, </b> climbs back to a, then </a> reaches the document
                    // and the result holds only a and b.
                    node = node.getParentNode();
                    if (((node == null) || (node == doc)) && !wholeDocument)
                    {
                        return doc;
                    }
                    break;

                case XMLStreamConstants.PROCESSING_INSTRUCTION:
                    n = doc.createProcessingInstruction(reader.getPiTarget(), reader.getPiData());
                    break;

                case XMLStreamConstants.CHARACTERS:
                    n = doc.createTextNode(reader.getText());
                    break;

                case XMLStreamConstants.COMMENT:
                    n = doc.createComment(reader.getText());
                    break;

                case XMLStreamConstants.SPACE:
                    // whitespace at document level is never added
                    if (preserveWhitespace && node != doc)
                    {
                        n = doc.createTextNode(reader.getText());
                    }
                    break;

                // These events add nothing to the tree, so a DTD in the stream is not copied into
                // the built document.
                case XMLStreamConstants.START_DOCUMENT:
                case XMLStreamConstants.DTD:
                case XMLStreamConstants.NOTATION_DECLARATION:
                case XMLStreamConstants.ENTITY_DECLARATION:
                    break;

                case XMLStreamConstants.END_DOCUMENT:
                    return doc;

                case XMLStreamConstants.ENTITY_REFERENCE:
                    n = doc.createEntityReference(reader.getLocalName());
                    break;

                case XMLStreamConstants.CDATA:
                    n = doc.createCDATASection(reader.getText());
                    break;

                default:
                    throw new ParseException2("Unrecognized iterator event type: " + reader.getEventType()
                            + "; should not receive such types (broken stream reader?)");
            }
            // Only leaf events set n; START_ELEMENT has already attached its element and leaves n
            // null.
            if (n != null)
            {
                node.appendChild(n);
            }
            // The reader advances only after the current event is handled, so the starting event
            // itself is never skipped.
            eventType = reader.next();
        }
    }


    /**
     * Writes one node and, for an element, its whole subtree by recursion, so the nesting depth of
     * the DOM becomes the recursion depth here.
     */
    private void writeNode(Handler2 writer, Node node) throws ParseException2
    {
        switch (node.getNodeType())
        {
            case Node.ELEMENT_NODE:
                Element elem = (Element)node;
                {
                    String prefix = elem.getPrefix();
                    String uri = elem.getNamespaceURI();
                    // Note: expects no null values for prefix
                    writer.writeQualifiedStartElement((prefix == null) ? "" : prefix, elem.getLocalName(),
                            (uri == null) ? "" : uri);
                }
                {
                    // And then attributes, if any:
                    NamedNodeMap attrs = elem.getAttributes();
                    for (int i = 0, len = attrs.getLength(); i < len; ++i)
                    {
                        Attr a = (Attr)attrs.item(i);
                        String prefix = a.getPrefix();
                        String ln = a.getLocalName();
                        String value = a.getValue();

                        // Attributes fall into four cases by prefix and local name. Example:
                        // xmlns="u" goes to writeDefaultNamespaceAttribute, xmlns:x="u" (prefix
                        // xmlns, local x) to writeNamespaceAttribute("x", "u"), p:y to the
                        // four-argument writeAttribute with its URI, and a plain y to the
                        // two-argument form.
                        if ((prefix == null) || (prefix.length() == 0))
                        {
                            if ("xmlns".equals(ln))
                            { // def ns
                                writer.writeDefaultNamespaceAttribute(value);
                            }
                            else
                            {
                                writer.writeAttribute(ln, value);
                            }
                        }
                        else
                        { // namespace...
                            if ("xmlns".equals(prefix))
                            { // NS decl
                                writer.writeNamespaceAttribute(ln, value);
                            }
                            else
                            { // not; add normally
                                writer.writeAttribute(prefix, a.getNamespaceURI(), ln, value);
                            }
                        }
                    }
                }
                {
                    // Then, any children...
                    Node child = elem.getFirstChild();
                    // Children are written before writeEndElement so they nest inside this element.
                    while (child != null)
                    {
                        writeNode(writer, child);
                        child = child.getNextSibling();
                    }
                }
                // And to close, need the end tag
                writer.writeEndElement();
                break;

            case Node.TEXT_NODE:
                writer.writeCharacters(node.getNodeValue());
                break;
            case Node.CDATA_SECTION_NODE:
                writer.writeCData(node.getNodeValue());
                break;

            case Node.PROCESSING_INSTRUCTION_NODE:
            {
                String target = node.getNodeName();
                String data = node.getNodeValue();
                // Null or empty data selects the target-only form, so no empty data part is
                // written.
                if ((data == null) || (data.length() == 0))
                {
                    writer.writeProcessingInstruction(target);
                }
                else
                {
                    writer.writeProcessingInstruction(target, data);
                }
            }
                break;

            case Node.COMMENT_NODE:
                writer.writeComment(node.getNodeValue());
                break;

            case Node.DOCUMENT_TYPE_NODE:
                DocumentType dt = (DocumentType)node;
                {
                    // The DOCTYPE text is rebuilt by hand and passed whole to writeDTD. A public
                    // id forces the PUBLIC form with the system id after it, a system id alone
                    // gives SYSTEM, and with neither only the name is written; a non-empty
                    // internal subset goes in square brackets. Example: name html, no ids, no
                    // subset gives "<!DOCTYPE html>".
                    StringBuilder sb = new StringBuilder();
                    sb.append("<!DOCTYPE ");
                    sb.append(dt.getName());

                    String pubId = dt.getPublicId();
                    String sysId = dt.getSystemId();

                    if((pubId == null) || (pubId.length() == 0))
                    {
                        if(sysId != null && sysId.length() > 0)
                        { // system id
                            sb.append(" SYSTEM \"");
                            sb.append(sysId);
                            sb.append('"');
                        }
                    }
                    else
                    { // public id, followed by the system id
                        sb.append(" PUBLIC \"");
                        sb.append(pubId);
                        sb.append("\" \"");
                        sb.append(sysId);
                        sb.append('"');
                    }
                    String intSubset = dt.getInternalSubset();
                    if(intSubset != null && intSubset.length() > 0)
                    {
                        sb.append(" [");
                        sb.append(intSubset);
                        sb.append(']');
                    }
                    sb.append('>');

                    writer.writeDTD(sb.toString());
                }
                break;

            case Node.ENTITY_REFERENCE_NODE:
                writer.writeEntityRef(node.getNodeName());
                break;

            // These node kinds cannot be written here; on the normal path they never arrive, since
            // writeDocument passes only the document's children and the element case writes
            // attributes itself.
            case Node.DOCUMENT_NODE:
            case Node.ENTITY_NODE:
            case Node.ATTRIBUTE_NODE:
            case Node.NOTATION_NODE:
            case Node.DOCUMENT_FRAGMENT_NODE:
            default:
                throw new ParseException2(
                        "Unrecognized or unexpected node class: " + node.getClass().getName());
        }
    }


    /**
     * Picks the reader by the runtime type of source: a String through a StringReader, a
     * ByteChannel through a StreamAdapter2 wrapper, an InputStream directly; any other type, null
     * included, throws IllegalArgumentException.
     */
    public final Document parse(Object source, DocumentBuilder b) throws Exception
    {
        PullParser pr;
        DocumentParser xpf = DocumentBuilderFactories.createDocumentReader(false);

        if (source instanceof String)
        {
            pr = xpf.parseReader(new StringReader((String)source));
        }
        else
        {
            if (source instanceof ByteChannel)
            {
                pr = xpf.createReader(new StreamAdapter2((ByteChannel)source));
            }
            else if (source instanceof InputStream)
            {
                pr = xpf.createReader((InputStream)source);
            }
            else
            {
                throw new IllegalArgumentException("xmlData can be String, Stream, InputStream");
            }
        }
        return buildDocument(pr, b);
    }


    /**
     * Writes each top-level child of the document in order, such as a DOCTYPE, comments,
     * processing instructions and the root element, then closes the handler.
     */
    public final void writeDocument(Document doc, MarkupWriter markupWriter) throws ParseException2
    {
        Handler2 w = HandlerFactory.create(markupWriter);

        // DOM tree traversal
        Node child = doc.getFirstChild();
        while (child != null)
        {
            writeNode(w, child);
            child = child.getNextSibling();
        }

        // The handler is closed only after the last node is written; an exception from writeNode
        // skips the close.
        w.close();
    }
}
