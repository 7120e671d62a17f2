/*
 * Writes XML elements with namespace handling on top of XmlWriterBase. Starting an element
 * validates it, makes the current ElementState a recycled or newly created one, and then writes
 * the start tag. Attributes and namespace declarations are accepted only while a start tag is
 * open. A prefix binding is recorded on the current element before its declaration is written. The
 * constructor passes false to the base.
 */
package app.codec;

public final class NamespaceXmlWriter extends XmlWriterBase {

    public NamespaceXmlWriter(XmlWriter output, String encoding, WriterConfig depth) {
        super(output, encoding, depth, false);
    }

    @Override
    protected final void doWriteStartElement(String prefix, String localName, String namespaceUri) throws ParseException2 {
        prepareContent(localName, prefix);
        // The validator is told of the element before the current element changes.
        if (validator != null) validator.validateElementStart(localName, namespaceUri, prefix);
        // When a cached previous ElementState exists, it is recycled as the new current element.
        // replaceWith returns the next cached state and stackDepth is decremented. Otherwise a
        // child is created from the current element.
        ElementState current = previousElement;
        if (current != null) {
            // reuse previous element
            previousElement = current.replaceWith(currentElement, prefix, localName, namespaceUri);
            stackDepth--;
            currentElement = current;
        } else {
            // create a new one
            currentElement = currentElement.newChildWithName(prefix, localName, namespaceUri);
        }
        writeStartTag(prefix, localName);
    }

    @Override
    public final void writeAttribute(String prefix, String namespaceUri, String localName, String value) throws ParseException2 {
        if (!startElementOpen) Errors.throwOutputError(ErrorMessages.NO_OPEN_ELEMENT);
        // doWriteAttribute takes the local name first and the prefix last, a different order from
        // this method's parameters.
        doWriteAttribute(localName, namespaceUri, prefix, value);
    }

    @Override
    public final void writeNamespaceAttribute(String prefix, String uri) throws ParseException2 {
        // A null, empty or xmlns prefix is treated as the default namespace. The call is
        // redirected, so the open-element and empty-URI checks below are not reached here.
        if (prefix == null || prefix.length() == 0 || prefix.equals("xmlns")) {
            writeDefaultNamespaceAttribute(uri);
            return;
        }
        if (!startElementOpen) Errors.throwOutputError("Trying to write a namespace declaration when there is no open start element.");
        // An empty URI for a prefixed declaration is rejected unless emptyUriAllowed is set.
        if (!emptyUriAllowed && uri.length() == 0) Errors.throwOutputError(ErrorMessages.EMPTY_NAMESPACE_URI);
        doSetPrefix(prefix, uri);
        writeNamespaceDeclaration(prefix, uri);
    }

    @Override
    public final void doSetPrefix(String prefix, String uri) throws ParseException2 {
        currentElement.bindPrefix(prefix, uri);
    }

    @Override
    public final void writeDefaultNamespaceAttribute(String uri) throws ParseException2 {
        if (!startElementOpen) Errors.throwOutputError("Trying to write a namespace declaration when there is no open start element.");
        // The default namespace is bound on the current element before its declaration is written,
        // matching the order used for prefixed declarations.
        bindDefaultNamespace(uri);
        writeDefaultNamespace(uri);
    }

    @Override
    public final void bindDefaultNamespace(String uri) throws ParseException2 {
        currentElement.setNamespace(uri);
    }

}
