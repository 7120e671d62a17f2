package app.codec;

import java.io.IOException;
import java.util.Objects;

/**
 * Base class for namespace-aware XML writers: keeps the stack of open
 * elements and writes start tags, end tags and attributes.
 *
 * @property currentElement      Current element state; always non-null
 * @property repairNamespaces    Flag given at construction time
 */
public abstract class XmlWriterBase extends TextRunBase
{
	protected static final String XML_PREFIX = XmlNames.xmlPrefix();
	protected static final String XMLNS_PREFIX = XmlNames.xmlnsPrefix();
	protected final boolean repairNamespaces;
	protected final EmptyElementPolicy owner;
	protected ElementState currentElement = ElementState.create();
	protected NamespaceResolver outputContext = null;
	/**
	 * Cache for 'unused' ElementState instance(s) for recycling.
	 */
	protected ElementState previousElement = null;
	/**
	 * Length of the linked list headed by {@link #previousElement}.
	 */
	protected int stackDepth = 0;

	public XmlWriterBase(XmlWriter writer, String target, WriterConfig factory,
			boolean repair) {
		super(writer, target, factory);
		repairNamespaces = repair;
		// decides whether elements without content are written as empty elements
		owner = factory.getEmptyElementPolicy();
	}

	/**
	 * Ends the current element. A still open start tag is closed as "/>" when empty output is
	 * chosen. Otherwise ">" is written if needed, then a full end tag. Validation of the element
	 * end always comes after the output.
	 */
	private void endElementInternal(boolean singleton) throws ParseException2{
		// An element marked empty has its open start tag closed as "/>" through closeStartElement
		// before the state check below runs.
		if(startElementOpen && emptyElement) {
			emptyElement = false;
			closeStartElement(true);
		}
		// Ending an element is allowed only in state 2; state 1 (prolog) and state 3 (after the
		// root element) throw.
		if(state != 2) {
			Errors.throwOutputError("No open start element, when trying to write end element");
		}
		// The names are read before the pop because the validator still needs them once
		// currentElement has moved to the parent.
		final ElementState current = currentElement;
		String prefix = current.getPrefix();
		String localName = current.getLocalName();
		String nsUri = current.getNamespaceUri();
		// Popping before writing lets the isRoot checks below tell whether the root element itself
		// is being closed.
		currentElement = current.getParent();
		// At most 8 states are kept for reuse, with stackDepth counting the cached list. Beyond
		// that, ended states are simply left unreferenced.
		if(stackDepth < 8) {
			current.setParent(previousElement);
			previousElement = current;
			++stackDepth;
		}
		if (startElementOpen) {
			if(validator != null){
				validationResult = validator.validateElementAndAttributes();
			}
			startElementOpen = false;
			try {
				// An EmptyElementPolicy from the config overrides the singleton flag. Without one,
				// writeEndElement passes autoEmptyElements and writeFullEndElement passes false.
				if((owner != null) ? owner.allowEmpty() : singleton) {
					this.xmlWriter.writeEmptyElementEnd(); // writes "/>"
					if (currentElement.isRoot()) {
					 	state = 3;
					}
					if (validator != null) {
						validationResult = validator.validateElementEnd(localName, nsUri, prefix);
					}
					// The "/>" already ended the element, so no end tag follows.
					return;
				}
				this.xmlWriter.writeStartTagEnd();

			} catch(IOException exception) {
				throw new XmlWrappedException(exception);
			}
		}
		try {
			this.xmlWriter.writeQualifiedEndTag(prefix, localName);

		} catch(IOException exception) {
			throw new XmlWrappedException(exception);
		}
		// Closing the root element moves the writer into the epilog state.
		if(currentElement.isRoot()) {
			state = 3;
		}
		if(validator != null){
			validationResult = validator.validateElementEnd(localName, nsUri, prefix);
		}
	}

	/**
	 * Method called before a start element is written: closes a still open
	 * start tag, verifies the root element in the prolog and reports a new
	 * element after the root element has been closed.
	 *
	 * @param localName Local name of the element to write
	 * @param prefix Prefix of the element; may be null or empty
	 */
	final protected void prepareContent(String localName, String prefix)
			throws ParseException2{
		// A still open parent start tag is closed first. The prolog and epilog checks are then
		// skipped, since the writer is already inside an element.
		if (startElementOpen) {
			closeStartElement(emptyElement);
			return;
		}
		switch (state) {
			case 1: // prolog: root element not written yet
				verifyRootElement(localName, prefix);
				break;
			// A second top-level element. With checkStructure it is reported by its qualified
			// name, e.g. "ns:item", or by the bare local name when there is no prefix.
			case 3: // epilog: root element already closed
				if (checkStructure) {
					String name;
					if(prefix == null || prefix.length() == 0){
						name = localName;
					}else{
						name = prefix + ":" + localName;
					}
					Errors.reportStructureError(ErrorMessages.EPILOG_CONTENT, name);
				}
				// Writing then continues as if inside an element.
				state = 2;
				break;
		}
	}

	@Override
	final public void writeEndElement()  throws ParseException2{
		endElementInternal(autoEmptyElements);
	}

	/**
	 * Writes default namespace declaration (xmlns="default-namespace-uri").
	 *
	 * @param uri Default namespace to use. May be empty or null.
	 */
	final protected void writeDefaultNamespace(String uri)
			throws ParseException2{
		try {
			// A null uri counts as length 0 and takes the direct String write.
			int len = (uri == null) ? 0 : uri.length();
			// longer values are copied into the shared char buffer
			if (len >= 12) {
				// charBuffer is allocated from the config on first use and kept for later calls.
				char[] cbuf = charBuffer;
				if (cbuf == null) {
					cbuf = config.allocCharBuffer();
					charBuffer = cbuf;
				}
				// A value longer than the allocated buffer falls through to the String write
				// below.
				if (len <= cbuf.length) {
					uri.getChars(0, len, cbuf, 0);
					xmlWriter.writeAttributeChars("xmlns", cbuf, len);
					return;
				}
			}
			xmlWriter.writeAttributeValue("xmlns", uri);
		} catch(IOException exception) {
			throw new XmlWrappedException(exception);
		}
	}

	/**
	 * @param addExtra True if the open start tag is closed as an empty element,
	 *   which also ends the element; false if only the start tag is closed
	 */
	@Override
	protected final void closeStartElement(boolean addExtra)  throws ParseException2 {
		// Cleared first so a later end element does not close this tag again.
		startElementOpen = false;

		try {
			if (addExtra) { // empty element
				xmlWriter.writeEmptyElementEnd();
			} else { // start tag ended, content follows
				xmlWriter.writeStartTagEnd();
			}
		} catch(IOException exception) {
			throw new XmlWrappedException(exception);
		}
		// finishStartElement always runs before validateElementEnd, the same order as in
		// endElementInternal.
		if (validator != null){
			validationResult = validator.validateElementAndAttributes();
		}
		// No end tag is written for an empty element, so it is popped and its state cached here,
		// as endElementInternal does.
		if(addExtra) { // the empty element is ended as well
			final ElementState elemState = currentElement;
			String localName = elemState.getLocalName();
			String nsUri = elemState.getNamespaceUri();
			String prefix = elemState.getPrefix();
			currentElement = elemState.getParent();
			if(currentElement.isRoot()) {
				state = 3;
			}
			if(validator != null){
				validationResult = validator.validateElementEnd(localName, nsUri, prefix);
			}
			if(stackDepth < 8) {
				elemState.setParent(previousElement);
				previousElement = elemState;
				++stackDepth;
			}
		}
	}

	@Override
	final public void writeFullEndElement()  throws ParseException2 {
		endElementInternal(false);
	}

	@Override
	public final String getNamespaceURI(String prefix) {
		return currentElement.getNamespaceURI(prefix);
	}

	@Override
	final public void writeStartElement(String localName) throws ParseException2{
		// Must run before the push so that an open parent start tag is closed and the root and
		// epilog checks see the current state.
		prepareContent(localName, null);
		if (validator != null){
			validator.validateElementStart(localName, "", "");
		}
		emptyElement = false;

		// reuse a cached element state if there is one
		ElementState elemState = previousElement;
		// reuseAsChild returns the next cached state, so previousElement advances and stackDepth
		// drops by one to keep matching the list length.
		if (elemState != null) {
			previousElement = elemState.withLocalName(currentElement, localName);
			--stackDepth;
			currentElement = elemState;
		} else {
			currentElement = currentElement.newChild(localName);
		}
		anyOutput = true;
		// The start tag stays open so attributes can be added until content or an end tag closes
		// it.
		startElementOpen = true;

		try {
			xmlWriter.writeStartTagOpen(localName);
		} catch(IOException exception) {
			throw new XmlWrappedException(exception);
		}
	}

	@Override
	final public void writeAttribute(String localName, String value)  throws ParseException2{
		// Writing outside an open start tag is rejected only when checkStructure is set.
		if((startElementOpen != true) && checkStructure){
			Errors.throwOutputError(ErrorMessages.ATTRIBUTE_OUTSIDE_START);
		}
		doWriteAttribute(localName, null, null, value);
	}

	/**
	 * @param value Text content (string value) to write serialized; will be
	 *    escaped (i.e. possibly quoted) as necessary
	 */
	protected final void doWriteAttribute(String localName, String nsUri, String prefix, String value)
			throws ParseException2{
		if(checkAttributes) {
			currentElement.addAttribute(nsUri, localName);
		}
		if(validator != null){
			validator.validateAttribute(localName, nsUri, prefix, value);
		}

		try {
			// value must be non-null, since its length is read directly.
			final int vlen = value.length();

			// longer values are copied into the shared char buffer
			if (vlen >= 12) {
				char[] cbuf = charBuffer;
				if (cbuf == null) {
					cbuf = config.allocCharBuffer();
					charBuffer = cbuf;
				}
				if (vlen <= cbuf.length) {
					value.getChars(0, vlen, cbuf, 0);
					// An empty prefix is written as if there were none.
					if((prefix != null) && (prefix.length() > 0)) {
						xmlWriter.writeAttributeCharsNs(prefix, localName, cbuf, vlen);
					} else {
						xmlWriter.writeAttributeChars(localName, cbuf, vlen);
					}
					return;
				}
			}
			if((prefix != null) && (prefix.length() > 0)) {
				xmlWriter.writeQualifiedAttribute(prefix, localName, value);
			} else {
				xmlWriter.writeAttributeValue(localName, value);
			}
		} catch(IOException exception) {
			throw new XmlWrappedException(exception);
		}
	}

	/**
	 * Binds the given prefix to the given namespace URI after checking
	 * the reserved "xml" and "xmlns" bindings.
	 *
	 * @param px1 Prefix to define; empty String binds the default namespace
	 * @param uri1 Namespace URI to bind the prefix to
	 */
	public final void bindPrefix(String px1, String uri1)
			throws ParseException2{
		Objects.requireNonNull(px1, "Can not pass null 'prefix' value");
		// The empty prefix goes to bindDefaultNamespace before the uri null check, so a null uri
		// can reach that method.
		if(px1.length() == 0) {
			bindDefaultNamespace(uri1);
			return;
		}
		Objects.requireNonNull(uri1, "Can not pass null 'uri' value");

		// XML_PREFIX and XMLNS_PREFIX may be bound only to their fixed namespace URIs, and those
		// URIs may not be bound to any other prefix.
		if (px1.equals(XML_PREFIX)) {
			if (!uri1.equals("http://www.w3.org/XML/1998/namespace")) {
				Errors.reportNamespaceError(ErrorMessages.XML_PREFIX_WRONG_URI, uri1);
			}
		} else if (px1.equals(XMLNS_PREFIX)) {
			if (!uri1.equals("http://www.w3.org/2000/xmlns/")) {
				Errors.reportNamespaceError(ErrorMessages.XMLNS_PREFIX_WRONG_URI, uri1);
			}
		} else {
			if (uri1.equals("http://www.w3.org/XML/1998/namespace")) {
				Errors.reportNamespaceError(ErrorMessages.XML_URI_WRONG_PREFIX, px1);
			} else if (uri1.equals("http://www.w3.org/2000/xmlns/")) {
				Errors.reportNamespaceError(ErrorMessages.XMLNS_URI_WRONG_PREFIX, px1);
			}
		}
		// empty namespace URIs are rejected unless allowed
		if (!emptyUriAllowed) {
			// Checked after the reserved-name checks. An empty uri passes when emptyUriAllowed is
			// set.
			if (uri1.length() == 0) {
				Errors.reportIllegalArgument(ErrorMessages.EMPTY_NAMESPACE_URI);
			}
		}
		doSetPrefix(px1, uri1);
	}

	public abstract void doSetPrefix(String px1, String uri1)
			throws ParseException2;

	public abstract void bindDefaultNamespace(String uri)
			throws ParseException2;

	@Override
	final public void writeQualifiedStartElement(String pfx, String loc, String uri)
			throws ParseException2{
		doWriteStartElement(pfx, loc, uri);
		emptyElement = false;
	}

	/**
	 * Writes a start element given by three names; implemented by subclasses.
	 */
	abstract protected void doWriteStartElement(String prefix, String localName, String namespaceUri)
			throws ParseException2;

	@Override
	final protected String describeCurrentElement() {
		return currentElement.getDisplayName();
	}

	/**
	 * Writes a start tag, with a prefix if one is given.
	 *
	 * @param prefix Prefix of the element; may be null or empty
	 * @param localName Local name of the element
	 */
	protected final void writeStartTag(String prefix, String localName)
			throws ParseException2 {
		anyOutput = true;
		// Marked open before writing so that attribute writes that follow are accepted.
		startElementOpen = true;
		try {
			if((prefix == null) || (prefix.length() <= 0)) {
				xmlWriter.writeStartTagOpen(localName);
			} else {
				xmlWriter.writeQualifiedStartTag(prefix, localName);
			}
		} catch(IOException exception) {
			throw new XmlWrappedException(exception);
		}
	}

	/**
	 * Writes a namespace declaration of the form xmlns:prefix="uri".
	 */
	final protected void writeNamespaceDeclaration(String prefix, String uri)
			throws ParseException2{
		try {
			// Unlike writeDefaultNamespace, uri must be non-null here.
			final int len = uri.length();
			// longer values are copied into the shared char buffer
			if (len >= 12) {
				char[] cbuf = charBuffer;
				if (cbuf == null) {
					cbuf = config.allocCharBuffer();
					charBuffer = cbuf;
				}
				if (len <= cbuf.length) {
					uri.getChars(0, len, cbuf, 0);
					xmlWriter.writeAttributeCharsNs("xmlns", prefix, cbuf, len);
					return;
				}
			}
			xmlWriter.writeQualifiedAttribute("xmlns", prefix, uri);
		} catch(IOException exception) {
			throw new XmlWrappedException(exception);
		}
	}

}
