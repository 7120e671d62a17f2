/*
 * Wraps a Handler2 stream writer over an output stream and turns each checked ParseException2 into
 * an IllegalStateException. The private constructor writes the charset preamble, configures an
 * OutputSession and builds the handler over an OutputStreamWriter that uses the charset's encoder.
 * Mode 1 swaps the handler for an IndentingWriter that delegates to the previous one. Indent
 * character and size changes reach it through updateIndent. Each write method forwards to
 * whichever handler is current at the time of the call.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.CharsetEncoder;

/** XML writer over an output stream, with optional indentation
 *  (mode 1) and a configurable indent character and size. */
public final class XmlWriter2 {
	private ByteChannel part;
	/**
	 * 0 means no indentation and 1 means indenting. setMode stores any other value but does
	 * nothing else for it.
	 */
	private int mode = 0;
	private Handler2 writer;
	private OutputStream output;
	private Charset2 codePage;
	/**
	 * Created on the first setMode(1) and then kept, so a later switch back to mode 1 reuses it
	 * instead of wrapping the handler a second time.
	 */
	private IndentingWriter indentingWriter;
	private char indentChar = ' ';
	/**
	 * Combined with indentChar to form the indent unit: ' ' with 2 gives two spaces.
	 */
	private int indentSize = 2;
	private String newLine = "\r\n";
	
	/**
	 * Chains to the stream constructor, which writes the preamble, before part is recorded.
	 */
	public XmlWriter2(ByteChannel part, Charset2 codePage) throws Exception {
		this(new CallbackOutputStream(part), codePage);
		this.part = part;
	}
	
	/**
	 * Always throws. It turns the checked ParseException2 into an unchecked
	 * IllegalStateException and keeps it as the cause.
	 */
	private static void wrapException(final ParseException2 ex) {
		throw new IllegalStateException("XMLStreamException: " + ex.getMessage(), ex);
	}

	/**
	 * Indicates whether the writer should calculate indentation.
	 */
	private void setBuffering(final boolean enabled) {
		// Before the first setMode(1), the handler is not an IndentingWriter and this call does
		// nothing.
		if (this.writer instanceof IndentingWriter) {
			((IndentingWriter) this.writer).setIndenting(enabled);
		}
	}
	
	/**
	 * Updates the indentation as specified by current settings.
	 */
	private void updateIndent() {
		// Until setMode(1) installs the IndentingWriter, useTabs and setSingleIndent only record
		// their settings. setMode applies them later by calling this method.
		if (this.writer instanceof IndentingWriter) {
			((IndentingWriter) this.writer).setIndentUnit(StringUtils5.repeat(this.indentChar, this.indentSize));
		}
	}
	
	/**
	 * Writes the XML declaration, with the "standalone" attribute if given.
	 * @param value One of "\"yes\"", "\"no\"", "null".
	 */
	private void writeDeclarationWith(final String value) {
		// With value "\"yes\"", this builds the declaration with encoding set to the charset's
		// getMailName() and standalone="yes".
		final StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"");
		builder.append(this.codePage.getMailName());
		
		builder.append("\"");
		if (value != null) {
			builder.append(" standalone=");
			builder.append(value);
		}
		builder.append("?>");
		try {
			// In mode 1 the writer is the IndentingWriter, so the declaration bypasses indentation
			// via writeRawNode.
			if (1 == this.mode) {
				((IndentingWriter) this.writer).writeRawNode(builder.toString());
			} else {
				// After switching from mode 1 back to 0, the handler is still the IndentingWriter
				// with indenting off, and it takes this plain writeRaw path.
				this.writer.writeRaw(builder.toString());
			}
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}
	
	public final void flush() {
		try {
			// Only code page 65000 gets the extra CRLF. It goes through writeRaw, so it passes
			// through the current handler before the flush.
			if (this.codePage.getCodePage() == 65000) {
				this.writeRaw("\r\n");
			}

			this.writer.flush();
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}

	public final void writeStartElement(String localName) {
		try {
			this.writer.writeStartElement(localName);
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}
	
	public final void writeStandalone(boolean value) {
		// The quotes belong to the value because writeDeclarationWith appends it directly after
		// standalone=.
		final String str = value ? "\"yes\"" : "\"no\"";
		this.writeDeclarationWith(str);
	}

	public final void writeDTD(String text) {
		try {
			this.writer.writeDTD(text);
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}

	
	public final char getIndentChar() {
		return this.indentChar;
	}

	public final int getMode() {
		return this.mode;
	}
	
	public final ByteChannel getPart() {
		return this.part;
	}

	public final void writeFullEndElement() {
		try {
			this.writer.writeFullEndElement();
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}

	public final int getIndentSize() {
		return this.indentSize;
	}

	public final void writeDTD(String name, String publicId, String systemId) {
		// A null or empty name is rejected. The public and system ids are passed through unchecked.
		if (name != null && name.length() > 0) {
			try {
				this.writer.writeDTD(name, systemId, publicId, null);
			} catch (ParseException2 ex) {
				wrapException(ex);
			}
		} else {
			throw new IllegalArgumentException("The argument cannot be null or empty string.\r\nParameter name: name");
		}
	}

	public final void useTabs() {
		// Returns early when tabs are already in use, so the indent unit is not rebuilt for
		// nothing.
		if ('\t' == this.indentChar) { return; }
		this.indentChar = '\t';
		this.updateIndent();
	}

	public final void writeAttribute(String localName, String value) {
		try {
			// A null value is passed to the handler as an empty string rather than as null.
			final String safeValue = value == null ? "" : value;
			this.writer.writeAttribute(localName, safeValue);
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}

	public final void writeDeclaration() {
		this.writeDeclarationWith(null);
	}

	public final void writeProcInst(String name, String version) {
		try {
			this.writer.writeProcessingInstruction(name, version);
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}
	
	public final void writeEndDocument() {
		try {
			this.writer.writeEndDocument();
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}

	public final void writeText(String aString) {
		// Null or empty text returns here without calling the handler.
		if (aString == null || aString.length() == 0) { return; }
		try {
			this.writer.writeCharacters(aString);
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}

	public final void writeEndElement() {
		try {
			this.writer.writeEndElement();
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}

	public final void setMode(int value) {
		// Calling with the current mode does nothing.
		if (value == this.mode) return;
			
		if (value == 1) {
			if (this.indentingWriter == null) {
				this.indentingWriter = new IndentingWriter();
				this.indentingWriter.setDelegate(this.writer);
			}
			this.writer = this.indentingWriter;
			// Refreshes the indent unit here because the indent settings may have changed while no
			// IndentingWriter existed.
			this.updateIndent();
			this.setBuffering(true);
		} else if (value == 0) {
			// Mode 0 only turns indenting off. The writer is not swapped back to the inner
			// handler.
			this.setBuffering(false);
		}
		this.mode = value;
	}

	public final void setSingleIndent() {
		// Returns early when the size is already 1.
		if (1 == this.indentSize) { return; }
		this.indentSize = 1;
		this.updateIndent();
	}

	public final void writeRaw(String text) {
		try {
			this.writer.writeRaw(text);
		} catch (ParseException2 ex) {
			wrapException(ex);
		}
	}
	
	/** Writes the encoding preamble and sets up the underlying stream writer. */
	private XmlWriter2(OutputStream stream, Charset2 codePage) {
		this.output = stream;
		// A null charset falls back to UTF-8, so codePage is never null after this.
		if (codePage == null) {
			codePage = Charset2.getUtf8();
		}
		this.codePage = codePage;
		final byte[] preamble = codePage.getPreamble();
		// The preamble goes straight to the stream before any XML, ahead of the declaration.
		if (preamble.length > 0) {
			try {
				this.output.write(preamble);
			} catch (IOException ex) {
				throw new IllegalStateException(ex);
			}
		}
		final OutputSession session = new OutputSession();
		session.enableChecks();
		session.getContext().reset();
		session.getContext().enableBuffering();
		session.getContext().enableIndentation();
		// true == false is false, so whitespace is not ignored.
		session.getContext().setIgnoreWhitespace(true == false);
		session.getContext().setNamespaceAware(true);
		session.getContext().setTextEscaper(EscapingWriterFactory.create());
		session.getContext().setAttributeEscaper(EscapingWriterFactory.createEscaping());
		try {
			// The encoder and the declaration's encoding name both come from codePage.
			final StreamEncoder factory = this.codePage.newStreamEncoder();
			final CharsetEncoder enc = factory.getEncoder();
			this.writer = (Handler2) session.writeToWriter(new OutputStreamWriter(this.output,
					enc));
		} catch (ParseException2 ex) {
			// wrapException always throws, so a writer whose construction returns normally always
			// has a handler.
			wrapException(ex);
		}
	}
}
