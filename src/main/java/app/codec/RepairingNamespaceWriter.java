package app.codec;

/**
 * Namespace-aware XML stream writer that repairs the namespace declarations: an element or
 * attribute whose namespace is not bound to its prefix in scope gets the declaration written with
 * it, and a namespaced attribute without a usable prefix gets a generated one.
 */
public final class RepairingNamespaceWriter extends XmlWriterBase {
    /** Counter for the generated prefixes "ns1", "ns2", ... */
    private final int[] prefixSequence = {1};

    public RepairingNamespaceWriter(XmlWriter output, String encoding, WriterConfig config) {
        super(output, encoding, config, true);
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
        if (namespaceUri == null) {
            namespaceUri = "";
        }
        if (prefix == null) {
            // no prefix asked for: use one bound to the URI, else the default namespace
            prefix = currentElement.getPrefix(namespaceUri);
            if (prefix == null) {
                prefix = "";
            }
        }
        // checked in the parent's scope, before the new element exists
        boolean declare = currentElement.checkPrefixBinding(prefix, namespaceUri, true) != 1;
        prepareContent(localName, prefix);
        if (validator != null) validator.validateElementStart(localName, namespaceUri, prefix);
        ElementState current = previousElement;
        if (current != null) {
            previousElement = current.replaceWith(currentElement, prefix, localName, namespaceUri);
            stackDepth--;
            currentElement = current;
        } else {
            currentElement = currentElement.newChildWithName(prefix, localName, namespaceUri);
        }
        writeStartTag(prefix, localName);
        if (declare) {
            if (prefix.length() == 0) {
                bindDefaultNamespace(namespaceUri);
                writeDefaultNamespace(namespaceUri);
            } else {
                doSetPrefix(prefix, namespaceUri);
                writeNamespaceDeclaration(prefix, namespaceUri);
            }
        }
    }

    @Override
    public void writeAttribute(String prefix, String namespaceUri, String localName, String value) throws ParseException2 {
        if (!startElementOpen) Errors.throwOutputError(ErrorMessages.NO_OPEN_ELEMENT);
        if (namespaceUri == null || namespaceUri.length() == 0) {
            doWriteAttribute(localName, null, null, value);
            return;
        }
        if (prefix == null || prefix.length() == 0
                || currentElement.checkPrefixBinding(prefix, namespaceUri, false) == 2) {
            // an attribute needs a prefix to be in a namespace
            prefix = currentElement.findPrefix(namespaceUri);
            if (prefix == null) {
                prefix = currentElement.resolvePrefixedName("ns", namespaceUri, prefixSequence);
                writeNamespaceDeclaration(prefix, namespaceUri);
            }
        } else if (currentElement.checkPrefixBinding(prefix, namespaceUri, false) == 0) {
            doSetPrefix(prefix, namespaceUri);
            writeNamespaceDeclaration(prefix, namespaceUri);
        }
        doWriteAttribute(localName, namespaceUri, prefix, value);
    }

    @Override
    public void writeNamespaceAttribute(String prefix, String uri) throws ParseException2 {
        if (prefix == null || prefix.length() == 0 || prefix.equals("xmlns")) {
            writeDefaultNamespaceAttribute(uri);
            return;
        }
        if (!startElementOpen) Errors.throwOutputError(ErrorMessages.NO_OPEN_ELEMENT);
        // a binding already in scope needs no second declaration
        if (currentElement.checkPrefixBinding(prefix, uri, false) != 1) {
            doSetPrefix(prefix, uri);
            writeNamespaceDeclaration(prefix, uri);
        }
    }

    @Override
    public void writeDefaultNamespaceAttribute(String uri) throws ParseException2 {
        if (!startElementOpen) Errors.throwOutputError(ErrorMessages.NO_OPEN_ELEMENT);
        if (!uri.equals(currentElement.getDefaultNamespace())) {
            bindDefaultNamespace(uri);
            writeDefaultNamespace(uri);
        }
    }
}
