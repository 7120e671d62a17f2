package app.codec;

/**
 * XML stream writer for output that is not namespace-aware: a prefix is only part of the name, and
 * namespace declarations are written as ordinary xmlns attributes.
 */
public final class NonNamespaceWriter extends XmlWriterBase {

    public NonNamespaceWriter(XmlWriter output, String encoding, WriterConfig config) {
        super(output, encoding, config, false);
    }

    @Override
    public void doSetPrefix(String prefix, String uri) throws ParseException2 {
        currentElement.bindPrefix(prefix, uri);
    }

    @Override
    public void bindDefaultNamespace(String uri) throws ParseException2 {
        currentElement.setNamespace(uri);
    }

    @Override
    protected void doWriteStartElement(String prefix, String localName, String namespaceUri) throws ParseException2 {
        prepareContent(localName, prefix);
        if (validator != null) validator.validateElementStart(localName, "", prefix);
        ElementState current = previousElement;
        if (current != null) {
            previousElement = current.replaceWith(currentElement, prefix, localName, "");
            stackDepth--;
            currentElement = current;
        } else {
            currentElement = currentElement.newChildWithName(prefix, localName, "");
        }
        writeStartTag(prefix, localName);
    }

    @Override
    public void writeAttribute(String prefix, String namespaceUri, String localName, String value) throws ParseException2 {
        if (!startElementOpen) Errors.throwOutputError(ErrorMessages.NO_OPEN_ELEMENT);
        doWriteAttribute(localName, null, prefix, value);
    }

    @Override
    public void writeNamespaceAttribute(String prefix, String uri) throws ParseException2 {
        if (prefix == null || prefix.length() == 0 || prefix.equals("xmlns")) {
            writeDefaultNamespaceAttribute(uri);
            return;
        }
        if (!startElementOpen) Errors.throwOutputError(ErrorMessages.NO_OPEN_ELEMENT);
        writeNamespaceDeclaration(prefix, uri);
    }

    @Override
    public void writeDefaultNamespaceAttribute(String uri) throws ParseException2 {
        if (!startElementOpen) Errors.throwOutputError(ErrorMessages.NO_OPEN_ELEMENT);
        writeDefaultNamespace(uri);
    }
}
