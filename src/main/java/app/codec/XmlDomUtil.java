package app.codec;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Utility class that wraps JAXP DOM operations with helper methods for
 * parsing, serialising, and traversing XML DOM {@link Document} and
 * {@link Element} trees.
 */
public final class XmlDomUtil
{
    /**
     * Per-thread factory: each thread builds its own on first get(), because
     * DocumentBuilderFactory instances are not thread-safe. If creation fails, the thread's stored
     * value is null and getDocumentBuilderFactory returns null. getDocumentBuilderFactory(false)
     * hands out this one.
     */
    private static ThreadLocal<DocumentBuilderFactory> keepWhitespaceFactories = new ThreadLocal<DocumentBuilderFactory>()
    {
        private DocumentBuilderFactory createFactory()
        {
            try
            {
                DocumentBuilderFactory f = DocumentBuilderFactories.newSecureDocumentBuilderFactory();
                f.setNamespaceAware(true);
                // false, so whitespace text nodes are kept.
                f.setIgnoringElementContentWhitespace(false);
                return f;
            }
            catch (ParserConfigurationException ignored)
            {
                return null;
            }
        }

        @Override
        public final DocumentBuilderFactory initialValue()
        {
            return createFactory();
        }
    };

    /**
     * Per-thread factory handed out by getDocumentBuilderFactory(true); it is null on creation
     * failure, as above.
     */
    private static ThreadLocal<DocumentBuilderFactory> ignoreWhitespaceFactories = new ThreadLocal<DocumentBuilderFactory>()
    {
        private DocumentBuilderFactory createFactory()
        {
            try
            {
                DocumentBuilderFactory f = DocumentBuilderFactories.newSecureDocumentBuilderFactory();
                f.setNamespaceAware(true);
                // true, so this factory asks parsers to drop whitespace in element-only content.
                f.setIgnoringElementContentWhitespace(true);
                return f;
            }
            catch (ParserConfigurationException e)
            {
                return null;
            }
        }

        @Override
        public final DocumentBuilderFactory initialValue()
        {
            return createFactory();
        }
    };

    /**
     * Returns a new {@link DocumentBuilderFactory} from {@link DocumentBuilderFactories}.
     *
     * @return a {@code DocumentBuilderFactory}
     * @throws ParserConfigurationException if the factory cannot be created
     */
    public static DocumentBuilderFactory createDocumentBuilderFactory() throws ParserConfigurationException {
        return DocumentBuilderFactories.newSecureDocumentBuilderFactory();
    }
    
    /** Rewrites namespace-qualified XPath prefixes to wildcard local-name() expressions. */
    private static String rewriteNamespacePaths(HashMap namespaceMap, String xpath) {
        if (xpath == null || namespaceMap == null || namespaceMap.isEmpty()) {
            return xpath;
        }
        Iterator<Map.Entry> entries = namespaceMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry next = entries.next();
            String uri = (String) next.getValue();
            // only prefixes bound to a value without "://" are rewritten
            if (uri != null && !uri.contains("://")) {
                Object prefix = next.getKey();
                // replace "/prefix:name" with "/*[local-name()='name']"
                xpath = xpath.replaceAll("/" + prefix + ":([^|/\\[]+)", "/*[local-name()='$1']");
            }
        }
        return xpath;
    }
    
    /** Registers a namespace prefix in the map based on the xmlns attribute of the given node. */
    private static void registerNamespace(HashMap namespaceMap, Node element, int counter) {
        // Only the default xmlns attribute is read; prefixed xmlns:p declarations are not. A node
        // without attributes, or with a blank value, adds nothing. A key already present for the
        // same counter is overwritten.
        String uri = null;
        Attr xmlns = null;
        if (element.getAttributes() != null) {
            xmlns = (Attr) element.getAttributes().getNamedItem("xmlns");
            if (xmlns != null) {
                uri = xmlns.getNodeValue();
            }
        }
        if (StringUtils4.isNotBlank(uri)) {
            namespaceMap.put(StringUtils5.format("ns{0}", counter), uri);
        }
    }
    
    /** Passes the text through an escaping writer; on an I/O error the input is returned unchanged. */
    private static String escapeText(String input) {
        String output = input;
        try {
	        CharArrayWriter caw = new CharArrayWriter();
	        HtmlEscapingWriter hew = new HtmlEscapingWriter(caw, false);
	        hew.write(input);
	        hew.flush();
	        output = caw.toString();
        }
        catch (IOException e) {
        }
        return output;
    }
    
    
    /** Writes an XML element from the text reader into the output string builder, recursively handling children. */
    private static void writeElement(XmlTextReader reader, StringBuilder sb, StringMapper mapper, AttributeScope scope)
    {
        // Recursive. Each call consumes one element's whole subtree from the reader, so nesting
        // depth sets stack depth. Namespace declarations are gathered into scope first and written
        // after the plain attributes.
        sb.append("<");
        sb.append(reader.getQualifiedName());
        
        // BEGIN: create open tag
        {
            // carry the namespaces of the reader into the scope unless already declared there
            for (SimpleEntry ns : reader.getNamespaceMap()) {
                // The first value for a key wins; a later declaration of the same key is not
                // added.
                if (!scope.getAttributes().contains(ns.getKey())) {
                    scope.getAttributes().add(ns.getKey(), ns.getValue());
                }
            }

            String nsPrefix = reader.getPrefix() == null ? "" : reader.getPrefix();
            // This gives the element's prefix, or the default namespace it is in (key ""), a
            // binding in the output, so a fragment cut from a larger document still declares it.
            if (ClassLocationUtil.isNonEmpty(reader.getNamespaceUri()) && !scope.hasAttribute(nsPrefix)) {
                scope.getAttributes().add(nsPrefix, reader.getNamespaceUri());
            }
            
            SortedArrayMap kept = new SortedArrayMap();

            
            if (reader.moveToFirstAttribute()) {
                // xmlns declarations go into the scope, all other attributes are kept
                do {
                    // An xmlns:p attribute becomes the scope entry keyed p, and a bare xmlns
                    // becomes the entry keyed "". Neither goes into kept, so each declaration is
                    // written once, from the scope.
                    if ("xmlns".equals(reader.getPrefix())) {
                        if (reader.getLocalName() != null && !scope.hasAttribute(reader.getLocalName())) {
                            scope.getAttributes().add(reader.getLocalName(), reader.getValue());
                        }
                    } else if ("xmlns".equals(reader.getQualifiedName()) && !scope.hasAttribute("")) {
                        scope.getAttributes().add("", reader.getValue());
                    } else {
                        kept.add(reader.getQualifiedName(), reader.getValue());
                        // A prefixed attribute gets its prefix declared as well, the same way as
                        // the element's.
                        if (ClassLocationUtil.isNonEmpty(reader.getPrefix()) && ClassLocationUtil.isNonEmpty(reader.getNamespaceUri()) && !scope.hasAttribute(reader.getPrefix())) {
                            scope.getAttributes().add(reader.getPrefix(), reader.getNamespaceUri());
                        }
                    }
                } while (reader.moveToNextAttribute());
            }
            
            // write the plain attributes
            if (kept.getCount() > 0) {
                for (Iterator it=kept.iterator(); it.hasNext();) {
                    SimpleEntry ns = (SimpleEntry) it.next();
                    sb.append(" ");
                    sb.append((String) ns.getKey());
                    sb.append("=\"");
                    sb.append(escapeAttribute((String) ns.getValue()));
                    sb.append("\"");
                }
            }
            
            // then the namespace declarations of the scope
            if (scope.getAttributes().getCount() > 0) {
                for (Iterator it = scope.getAttributes().iterator(); it.hasNext();) {
                    SimpleEntry ns = (SimpleEntry) it.next();
                    String uriValue;
                    // The mapper, when given, changes URIs only in the output. The scope keeps the
                    // original values, which child scopes inherit.
                    if (mapper != null) {
                        uriValue = mapper.map((String) ns.getValue());
                    }
                    else {
                        uriValue = (String) ns.getValue();
                    }
                    
                    // An empty key is the default namespace and is written as xmlns="...".
                    if (ClassLocationUtil.isNonEmpty((String) ns.getKey())) {
                        sb.append(" xmlns:");
                        sb.append((String) ns.getKey());
                        sb.append("=\"");
                        sb.append(escapeAttribute(uriValue));
                        sb.append("\"");
                    }
                    else {
                        sb.append(" xmlns=\"");
                        sb.append(escapeAttribute(uriValue));
                        sb.append("\"");
                    }
                }
            }
            
            // Attribute reading ends here. atEnd() then chooses between " />" and ">" followed by
            // children.
            reader.moveToElement();
            if (reader.atEnd()) {
                sb.append(" />");
            }
            else {
                sb.append(">");
            }
        }
        // END: create open tag
        if (reader.atEnd()) {
            // A self-closed element runs no child loop and gets no closing tag.
            reader.read();
            return;
        }
        // BEGIN: child nodes
        while (true) {
            // Each pass moves to the next event. The end-element case is the only normal exit from
            // this loop.
            reader.read();
            switch (reader.getNodeType()) {
                case 1: // start element
                    writeElement(reader, sb, mapper, new AttributeScope(scope));
                    break;
                case 4: // characters
                    sb.append(escapeText(reader.getValue()));
                    break;
                case 12: // CDATA
                    // CDATA content is copied between the markers without escaping.
                    sb.append("<![CDATA[").append(reader.getValue()).append("]]>");
                    break;
                case 2: // end element
                    sb.append("</")
                        .append(reader.getQualifiedName())
                        .append(">");
                    return;
                case 5: // comments are not written
                    break;
                // Codes 6 and 24 are copied without escaping.
                case 6:
                case 24:
                    sb.append(reader.getValue());
                    break;
                default:
                    // getNodeType() is called again to build the message.
                    throw new IllegalStateException("Unexpected XML node type: " + reader.getNodeType());
            }
        }
        // END: child nodes
    }

    /**
     * Writes the element through an identity transform, since newTransformer() is called without a
     * stylesheet. Every exception, including one from flush(), is rethrown as an
     * IllegalStateException.
     */
    public static void transformToStream(Element element, ByteChannel output)
    {
        try {
            DOMSource source  = new DOMSource(element);
                        
            final CallbackOutputStream stream = new CallbackOutputStream(output);
            final StreamResult result = new StreamResult( stream );
            
            final TransformerFactory transformerFactory = TransformerFactory.newInstance();
            final Transformer transformer = transformerFactory.newTransformer();
            
            transformer.transform(source, result );

            output.flush();

        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks if a JAXP DOM node matches the given StAX event type code.
     *
     * @param code the StAX event type code to check against
     * @param node the DOM node to check
     * @return {@code true} if the node matches the event type
     */
    public static boolean isNodeType(int code, Node node)
    {
        // null never matches. Codes without a case here, such as 2 (end element), 8 and 13, always
        // give false.
        if (node == null) return false;

        short domNodeType = node.getNodeType();

        switch (code)
        {
            case 1: // start element
                return domNodeType == org.w3c.dom.Node.ELEMENT_NODE;

            case 3: // processing instruction
                return domNodeType == org.w3c.dom.Node.PROCESSING_INSTRUCTION_NODE;

            case 4: // characters
                // Only plain text nodes match. CDATA sections report CDATA_SECTION_NODE and match
                // code 12 instead.
                return domNodeType == org.w3c.dom.Node.TEXT_NODE;

            case 5: // comment
                return domNodeType == org.w3c.dom.Node.COMMENT_NODE;

            case 6: // whitespace-only text
                // Any Text node counts here, CDATA sections included, when it holds only
                // whitespace. "\r\n\t  " strips to "" and matches, and so does empty text. trim()
                // also drops other characters up to U+0020.
                if (node instanceof Text)
                {
                    String value = ((Text) node).getData();
                    value = value != null ? value.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "").trim() : null;

                    return value.length() == 0;
                }
                return false;

            case 7: // document
                return domNodeType == org.w3c.dom.Node.DOCUMENT_NODE;

            case 9: // entity reference
                return domNodeType == org.w3c.dom.Node.ENTITY_REFERENCE_NODE;

            case 10: // attribute
                return domNodeType == org.w3c.dom.Node.ATTRIBUTE_NODE;

            case 11: // DTD
                return domNodeType == org.w3c.dom.Node.DOCUMENT_TYPE_NODE;

            case 12: // CDATA
                return domNodeType == org.w3c.dom.Node.CDATA_SECTION_NODE;

            case 14: // notation
                return domNodeType == org.w3c.dom.Node.NOTATION_NODE;

            case 15: // entity
                return domNodeType == org.w3c.dom.Node.ENTITY_NODE;

        }

        return false;
    }


    public static void writeDocument(Document document, ByteChannel output)
    {
        try
        {
            OutputSession options = new OutputSession();
            options.enableChecks();
            // Stax2 writer property: elements with no content are written as empty tags.
            options.setOption("org.codehaus.stax2.automaticEmptyElements", Boolean.TRUE);

            MarkupWriter writer = options.writeToStream(new CallbackOutputStream(output));
            XmlDomBridge bridge = new XmlDomBridge();
            bridge.writeDocument(document, writer);
            writer.close();
        }
        catch (ParseException2 e)
        {
            // Only ParseException2 is turned into IllegalStateException; other exceptions
            // propagate.
            throw new IllegalStateException("XMLStreamException: " + e.getMessage(), e);
        }
    }


    /**
     * Evaluates an XPath expression against the element and returns the
     * selected nodes. Without a namespace map, one is built from the xmlns
     * attributes of the element and of the first element named by each step
     * of the expression.
     *
     * @param source the element to evaluate against
     * @param expression the XPath expression
     * @param namespaces prefix to URI map, or {@code null}
     * @return the selected nodes
     */
    public static List selectNodes(Element source, String expression, HashMap namespaces) {
    	try {
            XPath xpathApi = DocumentBuilderFactories.getXPathFactory().newXPath();

            // A map passed by the caller is used as given; a fresh one is built only when null is
            // passed.
            if (namespaces == null) {
                namespaces = new HashMap();

                int counter = 0;
                // The source's own default namespace goes under counter 0.
                registerNamespace(namespaces, source, counter);

                // split the expression into its steps, without generated prefixes and positional predicates
                String[] tokens = StringUtils5.splitWithFlag(
                    RegexUtil.replaceAll(expression, "(ns\\d+:)|(\\[\\d+\\])", ""),
                    new char[] { '/' }, Mode.STROKE);

                // The regex removes ns<digits>: prefixes and [n] predicates, e.g.
                // "ns1:root/ns2:item[3]" becomes "root/item".
                int len = tokens.length;
                for (int i = 0; i < len; i++) {
                    // getElementsByTagName matches by tag name among the descendants of source
                    // only, in document order, and only the first match is used. The counter
                    // advances only for steps that found an element, so keys run ns1, ns2, and so
                    // on over the matched steps.
                    NodeList nodes = source.getElementsByTagName(tokens[i]);

                    if (nodes.getLength() == 0) continue;

                    registerNamespace(namespaces, nodes.item(0), ++counter);
                }
            }

            // Rewriting runs once the map is final. Prefixed steps for entries whose URI lacks
            // "://" become local-name() tests.
            expression = rewriteNamespacePaths(namespaces, expression);

            PrefixNamespaceContext nsm = new PrefixNamespaceContext(namespaces);
            xpathApi.setNamespaceContext(nsm);

            expression = stripBrackets(expression);

            XPathExpression xpath = xpathApi.compile(expression);
            // With NODESET, evaluate throws XPathExpressionException when the result is not a
            // node-set, and that surfaces as IllegalStateException.
            NodeList elementList = (NodeList) xpath.evaluate(source, XPathConstants.NODESET);

            List selected = new ArrayList();
            for (int i=0; i<elementList.getLength(); i++) {
                selected.add(elementList.item(i));
            }
            if (selected.size() == 1 && !(selected.get(0) instanceof Node)) {
                throw new IllegalStateException("Jaxen XPath evaluated non-node-set. Throw to emulate .Net behaviour.");
            }

            return selected;
        }
        catch (XPathExpressionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns "" unless the reader is on a start element (code 1). A null scope starts an empty
     * root scope. A scope that is passed in is used directly for the top element, so declarations
     * are added to it.
     */
    public static String serializeNode(XmlTextReader reader, StringMapper nsMapper, AttributeScope scope)
    {
        if (reader.getNodeType() != 1) return "";

        StringBuilder sb = new StringBuilder();
        writeElement(reader, sb, nsMapper, scope == null ? new AttributeScope(null) : scope);
        reader.advance();

        return sb.toString();
    }

    /**
     * Uses getDocumentBuilderFactory(true), whose factory has element-content whitespace ignoring
     * switched on. A new DocumentBuilder is made per call; the factory is reused per thread.
     */
    public static Document parseString(String data) throws Exception {
        final XmlDomBridge bridge = new XmlDomBridge();
        final DocumentBuilderFactory dbf = getDocumentBuilderFactory(true /* ignoreWhiteSpace */);
        final DocumentBuilder db = dbf.newDocumentBuilder();
        return bridge.parse(data, db);
    }

    /**
     * Removes every empty "[]" pair from the expression.
     *
     * @param expression the expression, may be {@code null}
     * @return the expression without "[]", or {@code null}
     */
    public static String stripBrackets(String expression) {
    	if (expression != null) {
            expression = expression.replaceAll("\\[\\]", "");
    	}
        return expression;
    }

    private static DocumentBuilderFactory getDocumentBuilderFactory(boolean ignoreWhiteSpace) {
        // true gives the factory built with setIgnoringElementContentWhitespace(true); false
        // gives the one built with false.
        if (ignoreWhiteSpace) {
            return ignoreWhitespaceFactories.get();
        }
        return keepWhitespaceFactories.get();
    }

    public static Document parseDocument(ByteChannel dataStream, boolean ignoreWhiteSpace) throws Exception
    {
        final DocumentBuilderFactory dbf = getDocumentBuilderFactory(ignoreWhiteSpace);
        final DocumentBuilder db = dbf.newDocumentBuilder();
        final XmlDomBridge bridge = new XmlDomBridge();
        final Document document = bridge.parse( dataStream, db );

        // Only ByteBuffer2 inputs are reset after parsing.
        if (dataStream instanceof ByteBuffer2) ((ByteBuffer2) dataStream).reset();
        return document;
    }


	/**
	 * For text content. &, <, > and U+00A0 are escaped; quotes are not, so the result does not
	 * suit attribute values. Example: "a&b" followed by U+00A0 becomes "a&amp;b&#xa0;". null input
	 * throws NullPointerException.
	 */
	public static String escapeXml(String txt) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < txt.length(); i++) {
			char c = txt.charAt(i);
			switch (c) {
				case '&':
					result.append("&amp;");
					break;
				case '<':
					result.append("&lt;");
					break;
				case '>':
					result.append("&gt;");
					break;
				case '\u00A0':
					result.append("&#xa0;");
					break;
				default:
					result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Also escapes both quote kinds. \n and \r are written as character references, so
	 * attribute-value normalization on reparse does not turn them into spaces.
	 */
	private static String escapeAttribute(String txt) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < txt.length(); i++) {
			char c = txt.charAt(i);
			switch (c) {
				case '&':
					result.append("&amp;");
					break;
				case '<':
					result.append("&lt;");
					break;
				case '>':
					result.append("&gt;");
					break;
				case '\"':
					result.append("&quot;");
					break;
				case '\'':
					result.append("&apos;");
					break;
				case '\n':
					result.append("&#xA;");
					break;
				case '\r':
					result.append("&#xD;");
					break;
				default:
					result.append(c);
			}
		}
		return result.toString();
	}
	
	public static XmlTextReader createReader(ByteChannel inputStream) {
		return new XmlTextReader(inputStream);
	}

	public static XmlWriter2 createWriter(ByteChannel output, Charset2 codePage) throws Exception {
		return new XmlWriter2(output, codePage);
	}

	
	public static XmlTextReader createReaderForXml(String txt, HashMap namespaceList) {
		return new XmlTextReader(txt, namespaceList);	
	}	

	/**
	 * Holds the map by reference, so later changes to it are visible here.
	 */
	private static final class PrefixNamespaceContext implements NamespaceContext
    {
        private HashMap namespaces;

        public PrefixNamespaceContext(HashMap namespaces)
        {
            this.namespaces = namespaces;
        }

        @Override
        public final String getNamespaceURI(String prefix)
        {
            // An unbound prefix gives null.
            return (String) namespaces.get(prefix);
        }

        @Override
        public final String getPrefix(String uri)
        {
            // When several prefixes share one URI, the one returned depends on HashMap iteration
            // order.
            Iterator iter = namespaces.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (((String) entry.getValue()).equals(uri))
                    return (String) entry.getKey();
            }

            return null;
        }

        @Override
        public final Iterator getPrefixes(String uri)
        {
            Set<?> keySet = namespaces.keySet();
            Iterator iter = keySet.iterator();

            return iter;
        }
    }

}
