package app.codec;

import java.io.IOException;

/**
 * Base of the XML stream writers. Keeps the document state (1 prolog, 2 inside the root element,
 * 3 epilog) and the open start tag, writes the content that needs no element bookkeeping (text,
 * CDATA, comments, processing instructions, DOCTYPE, entity references, raw text) and maps the
 * MarkupWriter/Handler2 events onto the writer operations:
 * text = start element, doctype = start element with prefix and namespace, endDocument = end
 * element, close2 = full end element, endTag = end of document, attribute/startElementNs =
 * attributes, processingInstruction/cdata = namespace declarations, endElement/write = character
 * data, comment = CDATA, characters = comment, entity/startElement = processing instructions,
 * commentText = DOCTYPE text, setDetails = DOCTYPE parts, setLabel = raw text,
 * entityRef = entity reference.
 */
public abstract class TextRunCore implements Handler2 {
    protected final XmlWriter xmlWriter;
    protected final WriterConfig config;
    protected final String encoding;
    protected final boolean checkStructure;
    protected final boolean checkAttributes;
    protected final boolean autoEmptyElements;
    protected final boolean emptyUriAllowed;
    protected final boolean ignoreWhitespace;
    protected AbstractSecurityHandler validator;
    protected int validationResult;
    protected int state = 1;
    protected boolean startElementOpen;
    protected boolean emptyElement;
    protected boolean anyOutput;
    protected char[] charBuffer;
    /** Root element name given by the DOCTYPE, checked against the root element when set. */
    protected String dtdRootName;

    protected TextRunCore(XmlWriter writer, String encoding, WriterConfig config) {
        this.xmlWriter = writer;
        this.encoding = encoding;
        this.config = config;
        this.checkStructure = config.isCheckStructure();
        this.checkAttributes = config.isCheckAttributes();
        this.autoEmptyElements = config.isAutomaticEmptyElements();
        this.emptyUriAllowed = config.isEmptyUriAllowed();
        this.ignoreWhitespace = config.isIgnoreWhitespace();
    }

    public abstract void writeStartElement(String localName) throws ParseException2;

    public abstract void writeQualifiedStartElement(String prefix, String localName, String namespaceUri) throws ParseException2;

    public abstract void writeEndElement() throws ParseException2;

    public abstract void writeFullEndElement() throws ParseException2;

    public abstract void writeAttribute(String localName, String value) throws ParseException2;

    public abstract void writeAttribute(String prefix, String namespaceUri, String localName, String value) throws ParseException2;

    public abstract void writeNamespaceAttribute(String prefix, String uri) throws ParseException2;

    public abstract void writeDefaultNamespaceAttribute(String uri) throws ParseException2;

    public abstract String getNamespaceURI(String prefix);

    protected abstract void closeStartElement(boolean empty) throws ParseException2;

    protected abstract String describeCurrentElement();

    /** Called for the root element: checks it against the DOCTYPE root name and enters state 2. */
    protected final void verifyRootElement(String localName, String prefix) throws ParseException2 {
        if (checkStructure && dtdRootName != null) {
            String name = (prefix == null || prefix.length() == 0) ? localName : prefix + ":" + localName;
            if (!dtdRootName.equals(name)) {
                Errors.throwOutputError("Wrong root element <" + name + "> (expected <" + dtdRootName + "> as given by DOCTYPE)");
            }
        }
        state = 2;
    }

    /** Closes an open start tag before content, and checks that text is inside the root element. */
    private void prepareText(boolean isText, String text) throws ParseException2 {
        if (startElementOpen) {
            closeStartElement(emptyElement);
        }
        if (isText && state != 2 && checkStructure && !isWhitespace(text)) {
            Errors.throwOutputError("Trying to output non-whitespace characters outside main element tree (in prolog or epilog)");
        }
        anyOutput = true;
    }

    private static boolean isWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > ' ') {
                return false;
            }
        }
        return true;
    }

    public void writeCharacters(String text) throws ParseException2 {
        if (ignoreWhitespace && isWhitespace(text)) {
            return;
        }
        prepareText(true, text);
        try {
            xmlWriter.writeRaw(text);
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    public void writeCharacters(char[] chars, int offset, int length) throws ParseException2 {
        writeCharacters(new String(chars, offset, length));
    }

    public void writeCData(String text) throws ParseException2 {
        prepareText(true, text);
        try {
            int bad = xmlWriter.writeCdata(text);
            if (bad >= 0) {
                Errors.throwOutputError("Illegal input: CDATA text contains embedded ']]>' at index " + bad);
            }
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    public void writeComment(String text) throws ParseException2 {
        prepareText(false, text);
        try {
            int bad = xmlWriter.writeComment(text);
            if (bad >= 0) {
                Errors.throwOutputError("Illegal input: comment content has embedded '--' at index " + bad);
            }
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    public void writeProcessingInstruction(String target, String data) throws ParseException2 {
        prepareText(false, null);
        try {
            int bad = xmlWriter.writePi(target, data);
            if (bad >= 0) {
                Errors.throwOutputError("Illegal input: processing instruction content has embedded '?>' at index " + bad);
            }
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    public void writeEntityRef(String name) throws ParseException2 {
        prepareText(false, null);
        if (checkStructure && state != 2) {
            Errors.throwOutputError("Trying to output an entity reference outside main element tree (in prolog or epilog)");
        }
        try {
            xmlWriter.writeEntityRef(name);
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    private void checkDoctypePlace() throws ParseException2 {
        if (checkStructure && (state != 1 || dtdRootName != null)) {
            Errors.throwOutputError("Trying to write a DOCTYPE declaration when not in prolog, or a second one");
        }
    }

    public void writeDTD(String doctype) throws ParseException2 {
        checkDoctypePlace();
        anyOutput = true;
        try {
            xmlWriter.writeLiteral(doctype);
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    public void writeDTD(String rootName, String systemId, String publicId, String internalSubset) throws ParseException2 {
        checkDoctypePlace();
        anyOutput = true;
        dtdRootName = rootName;
        try {
            xmlWriter.writeDoctype(rootName, systemId, publicId, internalSubset);
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    public void writeRaw(String text) throws ParseException2 {
        if (startElementOpen) {
            closeStartElement(emptyElement);
        }
        anyOutput = true;
        try {
            xmlWriter.writeLiteral(text);
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    /** Closes every element still open. */
    public void writeEndDocument() throws ParseException2 {
        while (state == 2) {
            writeEndElement();
        }
        flush();
    }

    // MarkupWriter and Handler2 events

    @Override
    public final void characters(String text) throws ParseException2 {
        writeComment(text);
    }

    @Override
    public final void cdata(String uri) throws ParseException2 {
        writeDefaultNamespaceAttribute(uri);
    }

    @Override
    public final void entityRef(String name) throws ParseException2 {
        writeEntityRef(name);
    }

    @Override
    public final void doctype(String prefix, String localName, String namespaceUri) throws ParseException2 {
        writeQualifiedStartElement(prefix, localName, namespaceUri);
    }

    @Override
    public final void endDocument() throws ParseException2 {
        writeEndElement();
    }

    @Override
    public final void endElement(String text) throws ParseException2 {
        writeCharacters(text);
    }

    @Override
    public final void processingInstruction(String prefix, String uri) throws ParseException2 {
        writeNamespaceAttribute(prefix, uri);
    }

    @Override
    public final void flush() throws ParseException2 {
        try {
            xmlWriter.flush();
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    @Override
    public final void startElementNs(String prefix, String namespaceUri, String localName, String value) throws ParseException2 {
        writeAttribute(prefix, namespaceUri, localName, value);
    }

    @Override
    public final void attribute(String localName, String value) throws ParseException2 {
        writeAttribute(localName, value);
    }

    @Override
    public final void comment(String text) throws ParseException2 {
        writeCData(text);
    }

    @Override
    public final void endTag() throws ParseException2 {
        writeEndDocument();
    }

    @Override
    public final void startElement(String target) throws ParseException2 {
        writeProcessingInstruction(target, null);
    }

    @Override
    public final void write(char[] buffer, int offset, int length) throws ParseException2 {
        writeCharacters(buffer, offset, length);
    }

    @Override
    public final void commentText(String doctype) throws ParseException2 {
        writeDTD(doctype);
    }

    @Override
    public Object getProperty(String name) throws IllegalArgumentException {
        return config.getProperty(name);
    }

    @Override
    public final void entity(String target, String data) throws ParseException2 {
        writeProcessingInstruction(target, data);
    }

    @Override
    public final void text(String localName) throws ParseException2 {
        writeStartElement(localName);
    }

    @Override
    public void close() throws ParseException2 {
        try {
            xmlWriter.close();
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    @Override
    public final void setLabel(String text) throws ParseException2 {
        writeRaw(text);
    }

    @Override
    public final void setDetails(String rootName, String systemId, String publicId, String internalSubset) throws ParseException2 {
        writeDTD(rootName, systemId, publicId, internalSubset);
    }

    @Override
    public final void close2() throws ParseException2 {
        writeFullEndElement();
    }
}
