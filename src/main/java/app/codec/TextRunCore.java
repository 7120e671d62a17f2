/*
 * Holds the writer-level state shared by XML stream writers and emits the content kinds that need
 * no element stack. Subclasses open and close elements and call verifyRootElement for the root.
 * Every content method here first closes any start tag still open through closeStartElement,
 * checks placement against state when checkStructure is on, then delegates to XmlWriter. Any
 * IOException from XmlWriter is wrapped in XmlWrappedException. The structure, attribute,
 * empty-element, empty-URI and whitespace flags are copied from the config once, in the
 * constructor.
 */
package app.codec;

import java.io.IOException;

/**
 * Base of the XML stream writers. Keeps the document state (1 prolog, 2 inside the root element,
 * 3 epilog) and the open start tag, writes the content that needs no element bookkeeping (text,
 * CDATA, comments, processing instructions, DOCTYPE, entity references, raw text). Its write
 * methods implement MarkupWriter and Handler2.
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
    /**
     * Starts in the prolog; verifyRootElement moves it to 2.
     */
    protected int state = 1;
    /**
     * Marks a start tag that is not yet closed. The content methods here close it first and pass
     * emptyElement on to closeStartElement.
     */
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
            // The DOCTYPE name is compared as written, prefix included: prefix p with local name
            // root must match "p:root".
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
        // Only text is checked, so comments and processing instructions are allowed in the prolog
        // and epilog. Non-whitespace text is rejected unless state is 2. Because isText is tested
        // first, the null text passed for instructions and entity references never reaches
        // isWhitespace.
        if (isText && state != 2 && checkStructure && !isWhitespace(text)) {
            Errors.throwOutputError("Trying to output non-whitespace characters outside main element tree (in prolog or epilog)");
        }
        anyOutput = true;
    }

    private static boolean isWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Any char up to and including space counts as whitespace, control characters too. So
            // "\t\n " passes, and an empty string counts as whitespace.
            if (text.charAt(i) > ' ') {
                return false;
            }
        }
        return true;
    }

    public void writeCharacters(String text) throws ParseException2 {
        // Whitespace-only text is dropped before prepareText, so an open start tag stays open and
        // nothing is written.
        if (ignoreWhitespace && isWhitespace(text)) {
            return;
        }
        prepareText(true, text);
        try {
            xmlWriter.writeCharacters(text);
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    public void writeCharacters(char[] chars, int offset, int length) throws ParseException2 {
        // Copies the range into a String, so the same whitespace and placement rules apply.
        writeCharacters(new String(chars, offset, length));
    }

    public void writeCData(String text) throws ParseException2 {
        prepareText(true, text);
        try {
            int bad = xmlWriter.writeCdata(text);
            // A non-negative result is the index of an embedded ']]>' and is reported as an output
            // error.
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
        // Checked after prepareText, so an open start tag is closed even when the reference is
        // then rejected.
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
        // A DOCTYPE is allowed only in state 1 and only while no root name is recorded. The
        // four-argument writeDTD records one; the literal form does not.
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
        // Recorded so verifyRootElement can check the root element's name and so a later DOCTYPE
        // is rejected.
        dtdRootName = rootName;
        try {
            xmlWriter.writeDoctype(rootName, systemId, publicId, internalSubset);
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }

    public void writeRaw(String text) throws ParseException2 {
        // Raw text closes an open start tag but skips every structure check, since its content is
        // written literally.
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
        // Each writeEndElement closes one open element, and the loop stops once state leaves 2.
        // With no root started, or the root already closed, this method only flushes.
        while (state == 2) {
            writeEndElement();
        }
        flush();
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
    public final void writeProcessingInstruction(String target) throws ParseException2 {
        writeProcessingInstruction(target, null);
    }

    @Override
    public Object getProperty(String name) throws IllegalArgumentException {
        return config.getProperty(name);
    }

    @Override
    public void close() throws ParseException2 {
        // Closes the underlying writer only; open elements are not ended here, so writeEndDocument
        // must come first to close them.
        try {
            xmlWriter.close();
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
    }
}
