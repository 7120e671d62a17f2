package app.codec;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a reader that provides fast, noncached forward-only access to XML data.
 */
public final class XmlTextReader extends Tokenizer {
    private int attributeCount;
    private int namespaceCount;
    /**
     * Usually the parser's event code, but advance and read can rewrite a text event to 6 or
     * 24.
     */
    private int currentEvent;
    /**
     * -1 means the reader is on the node itself. 0 or more is an attribute position. When not
     * namespace aware, indexes below namespaceCount are namespace declarations and the rest are
     * attributes shifted by namespaceCount.
     */
    private int currentIndex;
    private ByteChannel input;
    private String inputString;
    private boolean namespaceAware;
    private boolean initialized;
    private XmlStreamParser reader;

    /**
     * Initializes a new instance of the class with the specified input data.
     * @param input a stream or a string holding the XML data
     */
    public XmlTextReader(Object input) {
        this(input,null,false);
    }

    /**
     * Initializes a new instance of the class with the specified input data and interned strings.
     * @param input a stream or a string holding the XML data
     * @param internedStrings entries added to the parser's intern table, or null
     */
    public XmlTextReader(Object input, HashMap<String,String> internedStrings) {
        // Namespace awareness is on only when no intern table is given, so passing a map turns it
        // off.
        this(input,internedStrings,internedStrings == null);
    }

    /**
     * Returns the text after the first colon, or the whole text when there is none. "a:b:c" gives
     * "b:c".
     */
    private static String stripPrefix(String text) {
        int colon = text.indexOf(':');
        if (colon >= 0) {
            text = text.substring(colon + 1);
        }
        return text;
    }

    /**
     * Always throws. The parser's checked exception becomes an IllegalStateException with the
     * original as its cause.
     */
    private static void wrapException(ParseException2 ex)
    {
        throw new IllegalStateException("XMLStreamException: " + ex.getMessage(),ex);
    }

    /**
     * Returns the text before the first colon, or "" when there is none. "a:b" gives "a".
     */
    private static String extractPrefix(String text) {
        int colon = text.indexOf(':');
        if (colon >= 0) {
            return text.substring(0, colon);
        } else {
            return "";
        }
    }

    /**
     * Input must be a ByteChannel or a String. Null throws NullPointerException and any other type
     * throws IllegalStateException.
     */
    private XmlTextReader(Object input, HashMap<String,String> internedStrings, boolean namespaceAware) {
        Objects.requireNonNull(input,"input");
        if (input instanceof ByteChannel stream) {
            this.input = stream;
        } else if (input instanceof String value) {
            inputString = value;
        } else {
            throw new IllegalStateException("Can only create an XML reader for a stream or a string.");
        }

        this.namespaceAware = namespaceAware;
        initialized = true;

        try {
            DocumentParser documentParser = DocumentBuilderFactories.createDocumentReader(
                    namespaceAware
            );

            if (this.input != null) {
                reader = documentParser.createReader(new StreamAdapter2(this.input));
            } else {
                reader = documentParser.parseReader(new StringReader(inputString));
            }

            // Keys are interned before they are stored. The entries are skipped when the parser
            // exposes no intern table.
            if (internedStrings != null) {
                InternTable internMap = reader.getInternTable();
                if (internMap != null) {
                    for (Map.Entry<String,String> mapEntry : internedStrings.entrySet()) {
                        internMap.put(mapEntry.getKey().intern(), mapEntry.getValue());
                    }
                }
            }

            // The reader starts on the node itself, with no attribute position.
            resetState();
        } catch (ParseException2 ex) {
            wrapException(ex);
        }
    }

    /**
     * Returns the depth of the current node, as the underlying parser reports it.
     * @return The element depth: 1 on the root element and its direct content.
     */
    @Override
    public final int getDepth() {
        return reader.getDepth();
    }

    /**
     * Leaves any attribute position and clears the attribute counts.
     */
    private void resetState()
    {
        namespaceCount = 0;
        currentIndex = -1;
        attributeCount = 0;
    }

    /**
     * Gets the value of the current node.
     * @return The value, or an empty string.
     */
    public final String getValue() {
        // In namespace-aware mode an index addresses an attribute directly. Otherwise namespace
        // declarations come first and yield their URI.
        if (namespaceAware) {
            if (currentIndex >= 0) {
                return reader.getAttributeValueByIndex(currentIndex);
            }
        } else {
            if (currentIndex >= 0 && currentIndex < namespaceCount) {
                return reader.getNamespaceUri(currentIndex);
            } else if (currentIndex >= namespaceCount && currentIndex < namespaceCount + attributeCount) {
                return reader.getAttributeValueByIndex(currentIndex - namespaceCount);
            }
        }

        // Start elements, end elements and end of document have no value.
        int eventType = currentEvent;
        if ((eventType == 1 || eventType == 2) || eventType == 8) {
            return "";
        } else if (eventType == 3) {
            return reader.getPiData();
        } else if (eventType == 9) {
            // For an entity reference the value is the replacement text of the DTD entity
            // declaration named by the local name.
            DtdInfo node = reader.getDtd();
            if (node != null && node instanceof DtdSubset decl) {
                return decl.getEntities().get(reader.getLocalName()).getReplacementText();
            }

            return "";
        } else {
            return reader.getText();
        }
    }

    /**
     * Gets the namespace URI (as defined in the W3C Namespace specification) of the node on
     * which the reader is currently positioned.
     * @param prefix The prefix whose namespace URI you want to resolve. To match the default
     *               namespace, pass an empty string.
     * @return Returns the namespace URI for the specified prefix, or a null reference if no
     * matching namespace prefix is found.
     */
    public final String getNamespaceUriForPrefix(String prefix) {
        return reader.getNamespaceURI(prefix);
    }

    /**
     * Moves to the next attribute in the collection of attributes associated with the current
     * namespace scope.
     * @return <code>true</code> if there is a next attribute; <code>false</code> if there are
     * no more attributes.
     */
    public final boolean moveToNextAttribute() {
        // Without a current position this acts as moveToFirstAttribute. The counts compared here
        // are set only there.
        int currentIndex = this.currentIndex;
        if (currentIndex < 0) {
            return moveToFirstAttribute();
        }

        if (namespaceAware) {
            if (currentIndex + 1 < attributeCount) {
                this.currentIndex = currentIndex + 1;
                return true;
            }

            return false;
        }

        if (currentIndex + 1 < namespaceCount + attributeCount) {
            this.currentIndex = currentIndex + 1;
            return true;
        }

        return false;
    }

    /**
     * Reads the next node from the stream.
     * @return <code>true</code> if the next node was read successfully; <code>false</code> if
     * there are no more nodes to read.
     */
    public final boolean advance() {
        // Any attribute position is dropped first. Whitespace-only text (the test
        // ClassLocationUtil.isValidIdentifier makes) is reported as event 6.
        resetState();

        try {
            if (reader.hasNext()) {
                currentEvent = reader.next();
                if (currentEvent == 4) {
                    if (ClassLocationUtil.isValidIdentifier(getValue())) {
                        currentEvent = 6;
                    }
                }

                return true;
            }
        } catch (ParseException2 ex) {
            wrapException(ex);
        }

        return false;
    }

    /**
     * Reads the content as a string value.
     * @return The contents of the element or an empty string.
     */
    public final String nextText(){
        // On a start element this reads the whole element text. On a text-carrying event it
        // returns that text. Parse errors are swallowed and give "".
        String result = "";
        try {
            String text = "";
            if (currentEvent == 1) {
                text = reader.readElementText();
            } else if (((1 << currentEvent) & 6768) != 0) {
                // events 4, 5, 6, 9, 11 and 12 carry text
                text = reader.getText();
            }
            // One token is consumed after the read in every branch, including when no text was
            // taken.
            currentEvent = reader.nextToken();
            result = text;
        } catch (ParseException2 ignored) {}

        return result;
    }

    /**
     * Returns a human-readable string describing the current node.
     * @return A string describing this reader, including current node type and name.
     */
    @Override
    public final String toString()
    {
        StringBuilder readerIndicator = new StringBuilder("XmlTextReader{mCurrentEvent=");

        String nodeTypeConstant;

        // Both 6 and 24 print as SPACE, because advance and read use different codes for the
        // same rewritten text.
        switch (currentEvent) {
            case 1 -> nodeTypeConstant = "START_ELEMENT";
            case 2 -> nodeTypeConstant = "END_ELEMENT";
            case 4 -> nodeTypeConstant = "CHARACTERS";
            case 5 -> nodeTypeConstant = "COMMENT";
            case 3 -> nodeTypeConstant = "PROCESSING_INSTRUCTION";
            case 7 -> nodeTypeConstant = "START_DOCUMENT";
            case 8 -> nodeTypeConstant = "END_DOCUMENT";
            case 9 -> nodeTypeConstant = "ENTITY_REFERENCE";
            case 10 -> nodeTypeConstant = "ATTRIBUTE";
            case 11 -> nodeTypeConstant = "DTD";
            case 12 -> nodeTypeConstant = "CDATA";
            case 13 -> nodeTypeConstant = "NAMESPACE";
            case 14 -> nodeTypeConstant = "NOTATION_DECLARATION";
            case 15 -> nodeTypeConstant = "ENTITY_DECLARATION";
            case 6, 24 -> nodeTypeConstant = "SPACE";
            default -> nodeTypeConstant = "Unknown constant!";
        }

        // Builds the text from getLocalName, so it depends on the current attribute position.
        readerIndicator.append(nodeTypeConstant).append(", ").append("localName=").append(getLocalName()).append('}');

        return readerIndicator.toString();
    }

    /**
     * Gets the namespace prefix associated with the current node.
     * @return The prefix, or an empty string.
     */
    public final String getPrefix() {
        // In this mode the prefix is the text before the first colon of the parser's name, not the
        // parser's own prefix.
        if (namespaceAware) {
            if (currentIndex >= 0) {
                return extractPrefix(reader.getAttributeName(currentIndex));
            } else if (reader.hasName()) {
                return extractPrefix(reader.getLocalName());
            } else {
                return "";
            }
        }

        // Namespace declarations report "xmlns" as their prefix.
        if (currentIndex >= 0 && currentIndex < namespaceCount) {
            return "xmlns";
        } else if (currentIndex >= namespaceCount && currentIndex < namespaceCount + attributeCount) {
            return reader.getAttributePrefix(currentIndex - namespaceCount);
        } else if (reader.hasName()) {
            return reader.getPrefix();
        }

        return "";
    }

    /**
     * Gets the local name of the current node.
     * @return The local name, or an empty string.
     */
    public final String getLocalName() {
        // Processing instructions are named by their target and entity references by their entity
        // name. Both are checked before any attribute position.
        if (currentEvent == 3) {
            return reader.getPiTarget();
        }

        if (currentEvent == 9) {
            return reader.getLocalName();
        }

        if (namespaceAware) {
            if (currentIndex >= 0) {
                return stripPrefix(reader.getAttributeName(currentIndex));
            } else if (reader.hasName()) {
                return stripPrefix(reader.getLocalName());
            } else {
                return "";
            }
        }

        // For a namespace declaration the local name is the prefix it declares.
        if (currentIndex >= 0 && currentIndex < namespaceCount) {
            return reader.getNamespacePrefix(currentIndex);
        } else if (currentIndex >= namespaceCount && currentIndex < namespaceCount + attributeCount) {
            return reader.getAttributeName(currentIndex - namespaceCount);
        } else if (reader.hasName()) {
            return reader.getLocalName();
        }

        return "";
    }

    /**
     * Reads the next node, reporting whitespace-only character data as event 24.
     * @return <code>true</code> if a node was read; <code>false</code> if there are no more nodes.
     */
    @Override
    public final boolean read() {
        // Same as advance, except that the rewritten text event is 24 instead of 6.
        resetState();
        try {
            if (reader.hasNext()) {
                currentEvent = reader.next();
                if (currentEvent == 4) {
                    if (ClassLocationUtil.isValidIdentifier(getValue())) {
                        currentEvent = 24;
                    }
                }

                return true;
            }
        } catch (ParseException2 ex) {
            String msg = ex.getMessage();
            if (!msg.startsWith("Unexpected EOF") && msg.startsWith("Undeclared namespace prefix") && getNamespaceUriForPrefix(getPrefix()) == null) {
                // drain the remaining events before reporting the error
                while (reader.nextToken() != 8) {
                    try {
                        read();
                    } catch (Exception e2) {
                        String msg2 = e2.getMessage();
                        if (msg2.contains("Unexpected EOF")) {
                            break;
                        }
                    }
                }
            }
            // The original exception is always rethrown wrapped, whatever the draining above did.
            wrapException(ex);
        }

        return false;
    }

    /**
     * Builds a map from the namespace prefixes declared on the current element to their URIs.
     * @return A namespace mapping.
     */
    public final SortedArrayMap<String,String> getNamespaceMap() {
        // The stream reader gives the default namespace's declaration a null prefix; it is keyed "".
        SortedArrayMap<String, String> namespaceMap =
                new SortedArrayMap<>();
        for (int i = 0; i < reader.getNamespaceCount(); ++i) {
            String prefix = reader.getNamespacePrefix(i);
            namespaceMap.add(prefix == null ? "" : prefix, reader.getNamespaceUri(i));
        }
        return namespaceMap;
    }

    /**
     * Gets the type code of the current node.
     * @return The node type code; 10 while positioned on an attribute.
     */
    @Override
    public final int getNodeType() {
        // Returns 10 on any attribute position, including a namespace declaration.
        if (currentIndex >= 0) {
            return 10;
        } else {
            return currentEvent;
        }
    }

    /**
     * Gets a value indicating whether the reader is positioned at the end of the stream.
     * @return <code>true</code> if the reader is positioned at the end of the stream; <code>false</code> if not.
     */
    @Override
    public final boolean atEnd() {
        boolean atEnd = false;
        try {
            atEnd = reader.isAtEnd();
        } catch (ParseException2 ex) {
            wrapException(ex);
        }
        return atEnd;
    }

    /**
     * Moves from an attribute back to the element that owns it.
     * @return <code>true</code> if the reader was positioned on an attribute, otherwise <code>false</code>.
     */
    public final boolean moveToElement() {
        // Returns true only if an attribute position was left. The counts are cleared as well.
        if (currentIndex >= 0) {
            resetState();
            return true;
        }
        return false;
    }

    /**
     * Moves to the first namespace declaration or attribute of the current start element.
     * @return <code>true</code> if there is one; otherwise <code>false</code>.
     */
    public final boolean moveToFirstAttribute() {
        // Only a start element (event 1) has attributes. The counts taken here drive all attribute
        // navigation until the next resetState.
        if (currentEvent != 1) {
            return false;
        }

        if (namespaceAware) {
            attributeCount = reader.getAttributeCount();
            if (attributeCount > 0) {
                currentIndex = 0;
                return true;
            } else {
                return false;
            }
        }

        // Declarations precede attributes. With 2 declarations and 3 attributes, indexes 0–1 are
        // declarations and 2–4 are attributes 0–2.
        namespaceCount = reader.getNamespaceCount();
        attributeCount = reader.getAttributeCount();
        if (namespaceCount + attributeCount > 0) {
            currentIndex = 0;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Gets the qualified name of the current node.
     * @return The qualified name, or an empty string.
     */
    public final String getQualifiedName() {
        // In namespace-aware mode the parser's name is returned unchanged, with any prefix still
        // attached.
        if (namespaceAware) {
            if (currentIndex >= 0) {
                return reader.getAttributeName(currentIndex);
            } else if (reader.hasName()) {
                return reader.getLocalName();
            } else {
                return "";
            }
        }

        if (currentIndex >= 0 && currentIndex < namespaceCount) {
            String prefix = reader.getNamespacePrefix(currentIndex);
            // A default namespace declaration has a null or empty prefix and is named plain
            // "xmlns".
            if (prefix == null || prefix.isEmpty()) {
                return "xmlns";
            }

            return "xmlns:" + prefix;
        }

        if (currentIndex >= namespaceCount && currentIndex < namespaceCount + attributeCount) {
            int attribute = currentIndex - namespaceCount;
            // An attribute's prefix and colon are added only when the prefix is non-empty.
            if (ClassLocationUtil.isNonEmpty(reader.getAttributePrefix(attribute))) {
                return reader.getAttributePrefix(attribute) + ":" + reader.getAttributeName(attribute);
            } else {
                return reader.getAttributeName(attribute);
            }
        }

        if (reader.hasName()) {
            if (ClassLocationUtil.isNonEmpty(reader.getPrefix())) {
                return reader.getPrefix() + ":" + reader.getLocalName();
            }
            return reader.getLocalName();
        }

        return "";
    }

    /**
     * Gets the namespace URI (as defined in the W3C Namespace specification) of the node on
     * which the reader is currently positioned.
     * @return The namespace URI, or an empty string.
     */
    public final String getNamespaceUri() {
        if (namespaceAware) {
            if (currentIndex >= 0) {
                return reader.getAttributeNamespace(currentIndex);
            } else if (reader.hasName()) {
                return reader.getNamespaceURI();
            } else {
                return "";
            }
        }

        if (currentIndex >= 0 && currentIndex < namespaceCount) {
            // Every namespace declaration reports the URI the parser binds to the prefix "xmlns".
            return reader.getNamespaceURI("xmlns");
        } else if (currentIndex >= namespaceCount && currentIndex < namespaceCount + attributeCount) {
            return reader.getAttributeNamespace(currentIndex - namespaceCount);
        } else if (reader.hasName()) {
            return reader.getNamespaceURI();
        } else {
            return "";
        }
    }
}
