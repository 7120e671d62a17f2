/*
 * Wraps a platform XmlPullParser and turns its tokens into numeric stream events through next(),
 * which loops past skipped tokens and records the new event, depth and per-event text, PI target
 * or entity name. To merge adjacent text tokens it reads one token too far, and the ahead flag
 * makes the following token() call return that token instead of advancing. Name accessors read the
 * pull parser's current state, so they hold only for the current event. Names pass through the
 * configured symbol table and this reader's intern table, and close() hands the symbol table back
 * to the owning DocumentParser.
 */
package app.codec;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML stream reader of DocumentParser. The platform's XML pull parser scans the characters that
 * the reader bootstrap hands on (after the XML declaration); this class turns its tokens into the
 * stream events (1 start element, 2 end element, 3 processing instruction, 4 characters,
 * 5 comment, 6 space, 7 start document, 8 end document, 9 entity reference, 11 DTD, 12 CDATA),
 * joining text and resolved entity references into one characters event, and keeps names in the
 * parser's symbol table.
 */
public final class DocumentStreamReader implements XmlStreamParser {
    private final ReaderCharSource input;
    private final DocumentParser owner;
    private final BufferPool config;
    private final AbstractXmlReader bootstrap;
    private final XmlPullParser parser;
    private final boolean namespaceAware;
    private final InternTable internTable = new InternTable();
    /**
     * Starts as start document (7) until the first next() call.
     */
    private int event = 7;
    private int depth;
    /** The pull parser already stands on the token after the current event. */
    private boolean ahead;
    /**
     * Shared by characters, space, comment, CDATA, DTD and entity events, and by PI data; cleared
     * at the top of each next() step.
     */
    private String text;
    private String piTarget;
    private String entityName;
    /**
     * Set by a DOCDECL token and kept afterwards; it supplies replacement text for unresolved
     * entity references, the public id and the DTD root name, and stays null when the document has
     * no DOCTYPE.
     */
    private DtdSubset dtd;

    public DocumentStreamReader(ReaderCharSource input, DocumentParser owner, BufferPool config, AbstractXmlReader bootstrap) throws ParseException2 {
        this.input = input;
        this.owner = owner;
        this.config = config;
        this.bootstrap = bootstrap;
        this.namespaceAware = config.isNamespaceAware();
        try {
            this.parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, namespaceAware);
            try {
                // the internal subset's entities and attribute defaults apply (as with a JAXP parser that
                // loads no external DTD); the platform parser never loads an external one
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, true);
            } catch (XmlPullParserException e) {
                // the parser reads the internal subset in any case
            }
            parser.setInput(input.input);
        } catch (XmlPullParserException e) {
            // Failure to create or set up the pull parser surfaces as a ParseException2 carrying
            // the current location.
            throw error(e.getMessage());
        }
    }

    private ParseException2 error(String message) {
        return new ContextualException(message, currentLocation());
    }

    private TraceElement currentLocation() {
        // Location built from the bootstrap's system id and the pull parser's current line and
        // column.
        return new XmlLocation(bootstrap.getSystemId(), null, -1, parser.getLineNumber(), parser.getColumnNumber());
    }

    private String name(String name) {
        if (name == null) {
            return null;
        }
        SymbolTable symbols = config.getSymbols();
        // A null name stays null; otherwise the configured symbol table, when present, interns
        // first and the local intern table second.
        return internTable.intern(symbols != null ? symbols.intern(name) : name);
    }

    private int token() throws ParseException2 {
        try {
            // After the text-merging loop the parser already stands on the next token, so its type
            // is returned without advancing; advancing here would drop that token.
            if (ahead) {
                ahead = false;
                return parser.getEventType();
            }
            return parser.nextToken();
        } catch (XmlPullParserException | IOException e) {
            // Both parser and I/O failures become ParseException2 with the current location.
            throw error(e.getMessage());
        }
    }

    /** An element may not have two attributes of one name (the platform parser lets them pass). */
    private void checkAttributes() throws ParseException2 {
        // Compares each pair of attributes by local name and namespace; a missing namespace reads
        // as "", so <a x="1" x="2"> fails at i=1, j=0 even without namespace processing.
        for (int i = 1; i < parser.getAttributeCount(); i++) {
            for (int j = 0; j < i; j++) {
                if (parser.getAttributeName(i).equals(parser.getAttributeName(j))
                        && getAttributeNamespace(i).equals(getAttributeNamespace(j))) {
                    throw error("Duplicate attribute '" + getAttributeQName(i) + "'");
                }
            }
        }
    }

    private static boolean isTextToken(XmlPullParser p, int token) {
        // An entity reference whose text the parser resolved counts as text; one with null text is
        // reported as its own event.
        return token == XmlPullParser.TEXT || token == XmlPullParser.ENTITY_REF && p.getText() != null;
    }

    @Override
    public int next() throws ParseException2 {
        // Once the end-document event is returned, every further call throws.
        if (event == 8) {
            throw new IllegalStateException("No more events after the end of the document");
        }
        while (true) {
            text = null;
            piTarget = null;
            entityName = null;
            int token = token();
            // Read before any lookahead, so merged text keeps the depth where it started even if
            // the following token is a start tag.
            depth = parser.getDepth();
            switch (token) {
                case XmlPullParser.START_TAG:
                    // Duplicate attributes are checked only here, so each element is checked once.
                    checkAttributes();
                    return event = 1;
                case XmlPullParser.END_TAG:
                    return event = 2;
                case XmlPullParser.END_DOCUMENT:
                    return event = 8;
                case XmlPullParser.CDSECT:
                    text = parser.getText();
                    return event = 12;
                case XmlPullParser.COMMENT:
                    if (config.isIgnoringComments()) {
                        continue;
                    }
                    text = parser.getText();
                    return event = 5;
                case XmlPullParser.PROCESSING_INSTRUCTION: {
                    String pi = parser.getText();
                    int space = 0;
                    // The target runs up to the first character at or below a space; for
                    // "xml-stylesheet href='a.css'" the target is "xml-stylesheet" and the data
                    // "href='a.css'", and a PI with no data gets "".
                    while (space < pi.length() && pi.charAt(space) > ' ') {
                        space++;
                    }
                    piTarget = name(pi.substring(0, space));
                    text = pi.substring(space).trim();
                    return event = 3;
                }
                case XmlPullParser.DOCDECL:
                    text = parser.getText();
                    // A later DOCDECL would replace the parsed subset.
                    dtd = DtdSubset.parse(text);
                    return event = 11;
                case XmlPullParser.IGNORABLE_WHITESPACE:
                    if (config.isIgnoringWhitespace()) {
                        continue;
                    }
                    text = parser.getText();
                    return event = 6;
                case XmlPullParser.ENTITY_REF:
                    if (parser.getText() == null) {
                        entityName = name(parser.getName());
                        // The replacement text comes from the parsed internal subset; it is null
                        // when no DOCTYPE was seen or the entity is undeclared there.
                        EntityDeclaration decl = dtd == null ? null : dtd.getEntities().get(entityName);
                        text = decl == null ? null : decl.getReplacementText();
                        return event = 9;
                    }
                    // a resolved reference is part of the text
                    // fall through
                case XmlPullParser.TEXT: {
                    // For "a &amp; b" the parser gives TEXT "a ", a resolved ENTITY_REF "&" and
                    // TEXT " b", which this loop joins into one characters event "a & b".
                    StringBuilder sb = new StringBuilder(parser.getText());
                    int following = token();
                    while (isTextToken(parser, following)) {
                        sb.append(parser.getText());
                        following = token();
                    }
                    // The non-text token that ended the loop, even the end of the document, is
                    // returned by the next token() call.
                    ahead = true;
                    text = sb.toString();
                    boolean blank = isWhiteSpace();
                    // Merged text made only of whitespace is dropped when whitespace is ignored,
                    // and the loop goes on to the saved token.
                    if (blank && config.isIgnoringWhitespace()) {
                        continue;
                    }
                    // whitespace outside the root element is "space"
                    return event = blank && depth == 0 ? 6 : 4;
                }
                default:
                    // Any other token type, such as the start of the document, is skipped.
                    continue;
            }
        }
    }

    @Override
    public int nextToken() {
        try {
            return next();
        } catch (ParseException2 e) {
            // The checked parse error is rethrown unchecked, keeping it as the cause.
            throw new IllegalStateException("XMLStreamException: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean hasNext() {
        return event != 8;
    }

    @Override
    public boolean isAtEnd() {
        return event == 8;
    }

    @Override
    public int getEventType() {
        return event;
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public boolean hasName() {
        return event == 1 || event == 2;
    }

    @Override
    public String readElementText() throws ParseException2 {
        // Precondition: the current event must be a start element.
        if (event != 1) {
            throw error("Not positioned on a start element");
        }
        StringBuilder sb = new StringBuilder();
        while (true) {
            int e = next();
            if (e == 2) {
                return sb.toString();
            } else if (e == 4 || e == 6 || e == 12 || e == 9) {
                if (text != null) {
                    sb.append(text);
                }
            } else if (e == 1) {
                // Nested elements are rejected, so the end tag that returns the text is always the
                // one matching the starting element.
                throw error("Element text expected, but a START_ELEMENT was encountered");
            } else if (e == 8) {
                throw error("Unexpected end of document while reading element text");
            }
        }
    }

    @Override
    public Object getProperty(String name) throws IllegalArgumentException {
        // Matched by suffix only; any other property name gives null.
        if (name != null && name.endsWith("isNamespaceAware")) {
            return Boolean.valueOf(namespaceAware);
        }
        return null;
    }

    @Override
    public String getPrefixedName() {
        switch (event) {
            case 1:
            case 2: {
                String prefix = getPrefix();
                // Without a prefix the local name alone is returned, e.g. "svg:rect" with a prefix
                // but "rect" without.
                return prefix == null || prefix.length() == 0 ? getLocalName() : prefix + ":" + getLocalName();
            }
            case 3:
                return piTarget;
            case 9:
                return entityName;
            case 11:
                return dtd == null ? null : dtd.getRootName();
            default:
                throw new IllegalStateException("Current state not START_ELEMENT, END_ELEMENT, ENTITY_REFERENCE, PROCESSING_INSTRUCTION or DTD");
        }
    }

    @Override
    public String getLocalName() {
        if (event == 9) {
            return entityName;
        }
        // Element names exist only for start and end elements; an entity reference event gives its
        // entity name.
        return hasName() ? name(parser.getName()) : null;
    }

    @Override
    public String getPrefix() {
        return hasName() ? name(parser.getPrefix()) : null;
    }

    @Override
    public String getNamespaceURI() {
        if (!hasName()) {
            return null;
        }
        String ns = parser.getNamespace();
        // An element outside any namespace gives "" rather than null.
        return ns == null ? "" : name(ns);
    }

    @Override
    public String getNamespaceURI(String prefix) {
        // The xml and xmlns prefixes are bound by fixed URIs; a null or empty prefix asks the
        // parser for the default namespace.
        if ("xml".equals(prefix)) {
            return XmlNamespaces.xmlNamespaceUri;
        }
        if ("xmlns".equals(prefix)) {
            return XmlNamespaces.xmlnsUri;
        }
        return parser.getNamespace(prefix == null || prefix.length() == 0 ? null : prefix);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public boolean isWhiteSpace() {
        // Null text is not whitespace; any character at or below a space, including control
        // characters, counts as whitespace.
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > ' ') {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getPiTarget() {
        return piTarget;
    }

    @Override
    public String getPiData() {
        // text also holds other events' content, so PI data is only returned while on a PI.
        return event == 3 ? text : null;
    }

    @Override
    public DtdInfo getDtd() {
        return dtd;
    }

    @Override
    public InternTable getInternTable() {
        return internTable;
    }

    @Override
    public int getAttributeCount() {
        // The index-based attribute accessors below read the parser directly and do not check the
        // event, so callers should first get a nonzero count here.
        return event == 1 ? parser.getAttributeCount() : 0;
    }

    @Override
    public String getAttributeLocalName(int index) {
        // Gives the same local name as getAttributeName.
        return name(parser.getAttributeName(index));
    }

    @Override
    public String getAttributeName(int index) {
        return name(parser.getAttributeName(index));
    }

    @Override
    public String getAttributePrefix(int index) {
        return name(parser.getAttributePrefix(index));
    }

    @Override
    public String getAttributeNamespace(int index) {
        String ns = parser.getAttributeNamespace(index);
        return ns == null ? "" : name(ns);
    }

    @Override
    public String getAttributeQName(int index) {
        String prefix = parser.getAttributePrefix(index);
        String local = parser.getAttributeName(index);
        // The whole qualified name is interned as one string.
        return name(prefix == null || prefix.length() == 0 ? local : prefix + ":" + local);
    }

    /** The attribute's name as namespace, local part and prefix. */
    @Override
    public EmailAddress getAttributeNameParts(int index) {
        return new EmailAddress(getAttributeNamespace(index), getAttributeName(index), getAttributePrefix(index));
    }

    @Override
    public String getAttributeValueByIndex(int index) {
        return parser.getAttributeValue(index);
    }

    @Override
    public String getAttributeValue(String namespace, String localName) {
        // A null namespace matches an attribute in any namespace; the first attribute with that
        // local name wins.
        for (int i = 0, n = getAttributeCount(); i < n; i++) {
            if (localName.equals(parser.getAttributeName(i))
                    && (namespace == null || namespace.equals(getAttributeNamespace(i)))) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /** Index of the element's first namespace declaration in the parser's list. */
    private int firstNamespace() {
        // The count declared up to the parent's depth is where this element's own declarations
        // start in the parser's list.
        int depth = parser.getDepth();
        try {
            return parser.getNamespaceCount(depth - 1);
        } catch (XmlPullParserException e) {
            // A parser error here counts as 0, i.e. the list is counted from its start.
            return 0;
        }
    }

    @Override
    public int getNamespaceCount() {
        if (!hasName() || !namespaceAware) {
            return 0;
        }
        try {
            // Declarations in scope minus those of the ancestors: with 2 declared by ancestors and
            // 3 in scope, the element declares 1.
            return parser.getNamespaceCount(parser.getDepth()) - firstNamespace();
        } catch (XmlPullParserException e) {
            return 0;
        }
    }

    @Override
    public String getNamespacePrefix(int index) {
        try {
            // The index counts from this element's first own declaration, not from the start of
            // the parser's list.
            return name(parser.getNamespacePrefix(firstNamespace() + index));
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public String getNamespaceUri(int index) {
        try {
            return name(parser.getNamespaceUri(firstNamespace() + index));
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public String getVersion() {
        // Taken from the bootstrap, which read the XML declaration before this reader.
        return bootstrap.getVersion();
    }

    @Override
    public String getPublicId() {
        return dtd == null ? null : dtd.getPublicId();
    }

    /** Closes the input and hands the grown symbol table back to the parser factory. */
    @Override
    public void close() throws ParseException2 {
        try {
            input.close();
        } catch (IOException e) {
            // An I/O failure while closing the input is wrapped, and the symbol table is then not
            // handed back.
            throw new XmlWrappedException(e);
        }
        SymbolTable symbols = config.getSymbols();
        if (symbols != null) {
            // Handed back only when a symbol table is configured.
            owner.updateSymbols(symbols);
        }
    }
}
