/*
 * Wraps a PullParser and forwards each call to it; a subclass overrides only the calls it changes.
 * For calls only an XmlStreamParser offers, full() checks on every call whether the wrapped reader
 * is one and, if not, falls back: depth 0, no DTD, intern table or PI target, PI data taken from
 * getText, a namespace URI looked up by its prefix, and an attribute prefix cut from the qualified
 * name. hasName, isAtEnd, nextToken and readElementText are built on this class's own
 * getEventType, hasNext, next and getText, so a subclass's overrides of those carry through.
 */
package app.codec;

/**
 * Pull parser that hands every call on to a wrapped one; a subclass overrides the calls it
 * changes. The stream reader calls that a plain PullParser lacks are answered from the wrapped
 * reader when it is a full XmlStreamParser, else from the plain calls.
 */
public abstract class PullReaderBase implements XmlStreamParser {
    /**
     * The wrapped parser; calling it directly skips any override a subclass makes of this class's
     * methods.
     */
    protected final PullParser reader;

    protected PullReaderBase(PullParser reader) {
        this.reader = reader;
    }

    /**
     * Gives null when the wrapped reader is only a PullParser; each fallback method below checks
     * this result for null.
     */
    private XmlStreamParser full() {
        return reader instanceof XmlStreamParser ? (XmlStreamParser) reader : null;
    }

    /**
     * This method and the plain forwarding methods after it pass their arguments and results
     * through unchanged.
     */
    @Override
    public Object getProperty(String name) throws IllegalArgumentException {
        return reader.getProperty(name);
    }

    @Override
    public int getAttributeCount() {
        return reader.getAttributeCount();
    }

    @Override
    public int getEventType() {
        return reader.getEventType();
    }

    @Override
    public String getAttributeLocalName(int index) {
        return reader.getAttributeLocalName(index);
    }

    @Override
    public String getAttributeName(int index) {
        return reader.getAttributeName(index);
    }

    @Override
    public void close() throws ParseException2 {
        reader.close();
    }

    @Override
    public String getAttributeValue(String namespace, String name) {
        return reader.getAttributeValue(namespace, name);
    }

    @Override
    public String getLocalName() {
        return reader.getLocalName();
    }

    @Override
    public String getNamespaceURI() {
        return reader.getNamespaceURI();
    }

    @Override
    public String getNamespaceURI(String prefix) {
        return reader.getNamespaceURI(prefix);
    }

    @Override
    public String getPrefix() {
        return reader.getPrefix();
    }

    @Override
    public String getText() {
        return reader.getText();
    }

    @Override
    public boolean hasNext() throws ParseException2 {
        return reader.hasNext();
    }

    @Override
    public int next() throws ParseException2 {
        return reader.next();
    }

    @Override
    public String getNamespacePrefix(int index) {
        return reader.getNamespacePrefix(index);
    }

    @Override
    public int getNamespaceCount() {
        return reader.getNamespaceCount();
    }

    @Override
    public EmailAddress getAttributeNameParts(int index) {
        return reader.getAttributeNameParts(index);
    }

    @Override
    public boolean isWhiteSpace() {
        return reader.isWhiteSpace();
    }

    @Override
    public String getAttributeNamespace(int index) {
        return reader.getAttributeNamespace(index);
    }

    @Override
    public String getAttributeValueByIndex(int index) {
        return reader.getAttributeValueByIndex(index);
    }

    @Override
    public String getVersion() {
        return reader.getVersion();
    }

    @Override
    public String getPublicId() {
        return reader.getPublicId();
    }

    @Override
    public String getAttributeQName(int index) {
        return reader.getAttributeQName(index);
    }

    /**
     * Without a full parser, depth is not tracked and every position reports 0.
     */
    @Override
    public int getDepth() {
        XmlStreamParser full = full();
        return full != null ? full.getDepth() : 0;
    }

    @Override
    public DtdInfo getDtd() {
        XmlStreamParser full = full();
        return full != null ? full.getDtd() : null;
    }

    @Override
    public InternTable getInternTable() {
        XmlStreamParser full = full();
        return full != null ? full.getInternTable() : null;
    }

    @Override
    public String getPiTarget() {
        XmlStreamParser full = full();
        return full != null ? full.getPiTarget() : null;
    }

    @Override
    public String getPiData() {
        XmlStreamParser full = full();
        // Without a full parser, the current event's text stands in for the processing
        // instruction's data.
        return full != null ? full.getPiData() : reader.getText();
    }

    @Override
    public boolean hasName() {
        // Goes through getEventType rather than reader, so a subclass that remaps events also
        // changes this answer.
        int event = getEventType();
        return event == 1 || event == 2;
    }

    @Override
    public boolean isAtEnd() throws ParseException2 {
        // Uses this class's hasNext, so an override there also decides where the stream ends.
        return !hasNext();
    }

    @Override
    public int nextToken() {
        // nextToken declares no checked exception, so a ParseException2 from next is rethrown
        // unchecked, keeping it as the cause.
        try {
            return next();
        } catch (ParseException2 e) {
            throw new IllegalStateException("XMLStreamException: " + e.getMessage(), e);
        }
    }

    @Override
    public String readElementText() throws ParseException2 {
        StringBuilder sb = new StringBuilder();
        // Reads events until event 2, which ends the loop and is consumed; events 1 and 8 abort
        // with a ParseException2, the four listed kinds add their text, and any other event is
        // skipped.
        for (int event = next(); event != 2; event = next()) {
            if (event == 1 || event == 8) {
                throw new ParseException2("Element text expected, but event " + event + " was encountered");
            }
            if (event == 4 || event == 6 || event == 12 || event == 9) {
                String text = getText();
                // A null text is appended as nothing, not as the word "null".
                sb.append(text == null ? "" : text);
            }
        }
        return sb.toString();
    }

    @Override
    public String getNamespaceUri(int index) {
        XmlStreamParser full = full();
        // The fallback resolves the prefix of the index-th declaration through
        // getNamespaceURI(prefix), so the URI comes from the prefix's binding in scope rather than
        // from the declaration itself.
        return full != null ? full.getNamespaceUri(index) : reader.getNamespaceURI(reader.getNamespacePrefix(index));
    }

    @Override
    public String getAttributePrefix(int index) {
        XmlStreamParser full = full();
        if (full != null) {
            return full.getAttributePrefix(index);
        }
        // The prefix is whatever comes before the first colon: "xlink:href" gives "xlink", "href"
        // gives "".
        String qName = reader.getAttributeQName(index);
        int colon = qName.indexOf(':');
        return colon < 0 ? "" : qName.substring(0, colon);
    }
}
