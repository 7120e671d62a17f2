/*
 * Writes XML through an XmlWriter2 and keeps its own count of open elements and an indent depth.
 * It uses these to close any elements left open at endDocument and to indent raw multi-line
 * content. Text and attribute values go through escapeText, which removes code points that XML
 * does not allow. Pretty format is simply the wrapped writer's mode 1, and the indent depth only
 * moves while that mode is on. After indented raw content, a pending newline is stored and then
 * written before the next start or end tag. Static helpers turn arbitrary names into valid XML
 * names that do not clash with each other.
 */
package app.codec;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class IndentingXmlWriter implements DocumentWriter {

	private XmlWriter2 writer;

	/**
	 * Elements started and not yet closed. closeElement clamps this at zero, and endDocument uses
	 * it to close whatever is left.
	 */
	private int openElements;

	/**
	 * Indent depth used for raw content. It changes only while pretty format is on, so it can
	 * differ from openElements if the mode is switched part way through a document.
	 */
	private int indentLevel;

	/**
	 * Set by writeContent after indented content. writeIndentIfPending clears it once it has
	 * written the newline and the indent.
	 */
	private boolean pendingNewline;

	/**
	 * Reused by every escapeText call and cleared each time, so an escaped result stays valid only
	 * as the returned String.
	 */
	private StringBuilder escapeBuffer;

	/**
	 * Extension hooks for subclasses. writeStartTag calls onElementStarting before the start tag
	 * and onElementStarted after it. closeElement calls onElementEnding before any indent or end
	 * tag.
	 */
	protected void onElementStarted(String localName) {
	}

	protected void onElementStarting(String localName) {
	}

	protected void onElementEnding() {
	}

	public IndentingXmlWriter(ByteChannel stream, Charset2 codePage, boolean prettyFormat) throws Exception {
		// UTF-7 byte order mark "+/v8-", written when the code page has no preamble of its own
		byte[] buf = { 43, 47, 118, 56, 45 };
		int codePage0 = codePage.getCodePage();
		if (codePage0 == 65000) {
			codePage.getWebName();
			byte[] pre0 = codePage.getPreamble();
			if (pre0.length == 0) {
				stream.write(buf, 0, 5);
			}
		}
		// The mark above goes straight to the stream before the writer exists, so it comes ahead
		// of the XML declaration.
		writer = XmlDomUtil.createWriter(stream, codePage);
		escapeBuffer = new StringBuilder(2048);

		// Without pretty format, the writer keeps the mode it was created with.
		if (prettyFormat) {
			writer.setMode(1);
			writer.setSingleIndent();
			writer.useTabs();
		}
	}

	/**
	 * Lowers the counters first, so the pending indent uses the parent's depth and the end tag
	 * lines up with its start tag. Extra calls leave both counters at zero. fullEndTag picks
	 * writeFullEndElement over writeEndElement.
	 */
	private void closeElement(boolean fullEndTag) {
		openElements = Math.max(openElements - 1, 0);

		onElementEnding();

		if (getPrettyFormat()) {
			indentLevel = Math.max(indentLevel - 1, 0);
		}

		writeIndentIfPending();

		if (fullEndTag) {
			writer.writeFullEndElement();
		} else {
			writer.writeEndElement();
		}
	}

	/**
	 * These ranges follow the XML 1.0 NameStartChar rule without ':'. A prefixed name such as
	 * "a:b" is therefore treated as not valid here.
	 */
	private static boolean isNameStartChar(int ch) {
		return (ch >= (int) 'A' && ch <= (int) 'Z') || ch == (int) '_' || (ch >= (int) 'a' && ch <= (int) 'z')
				|| (ch >= 0xC0 && ch <= 0xD6) || (ch >= 0xD8 && ch <= 0xF6) || (ch >= 0xF8 && ch <= 0x2FF)
				|| (ch >= 0x370 && ch <= 0x37D) || (ch >= 0x37F && ch <= 0x1FFF) || (ch >= 0x200C && ch <= 0x200D)
				|| (ch >= 0x2070 && ch <= 0x218F) || (ch >= 0x2C00 && ch <= 0x2FEF) || (ch >= 0x3001 && ch <= 0xD7FF)
				|| (ch >= 0xF900 && ch <= 0xFDCF) || (ch >= 0xFDF0 && ch <= 0xFFFD) || (ch >= 0x10000 && ch <= 0xEFFFF);
	}

	/**
	 * When prepend is true, only the start rules apply. Otherwise hyphen, dot, digits, U+00B7 and
	 * the combining ranges are also allowed.
	 */
	private static boolean isNameChar(int ch, boolean prepend) {
		if (prepend) {
			return isNameStartChar(ch);
		}
		return isNameStartChar(ch) || ch == (int) '-' || ch == (int) '.' || (ch >= (int) '0' && ch <= (int) '9')
				|| ch == 0xB7 || (ch >= 0x300 && ch <= 0x36F) || (ch >= 0x203F && ch <= 0x2040);
	}

	/**
	 * Closes every element still open, using the short end form, before ending and flushing the
	 * document.
	 */
	public void endDocument() {
		while (openElements > 0) {
			closeElement(false);
		}
		writer.writeEndDocument();
		writer.flush();
	}

	public final void flush() {
		writer.flush();
	}

	public final boolean getPrettyFormat() {
		return writer.getMode() == 1;
	}

	public final void setPrettyFormat(boolean value) {
		writer.setMode(value ? 1 : 0);
	}

	public final void startDocument() {
		writer.writeDeclaration();
	}

	@Override
	public final void writeString(String text) {
		text = escapeText(text);
		writer.writeText(text);
	}

	public final String escapeText(String text) {
		if (!hasInvalidChars(text)) {
			return text;
		}
		escapeBuffer.setLength(0);
		for (int ch : new CodePointIterator(text)) {
			if (isXmlChar(ch)) {
				StringUtil.appendIfNotNull(escapeBuffer, CodePoints.codePointToString(ch));
			}
		}
		return escapeBuffer.toString();
	}

	public final void writeRaw(String text) {
		writer.writeDTD(text);
	}

	public final void startDocument(boolean standalone) {
		writer.writeStandalone(standalone);
	}

	/**
	 * Goes to writeText with pretty false, so the text is written as is, with no escaping.
	 */
	public final void writeRawText(String text) throws Exception {
		writeText(text, false);
	}

	/**
	 * The pending indent is written first, so the new tag starts on a fresh line after indented
	 * content. The counters go up only after the tag is written.
	 */
	@Override
	public final void writeStartTag(String localName) {
		writeIndentIfPending();

		onElementStarting(localName);
		writer.writeStartElement(localName);
		onElementStarted(localName);

		openElements++;

		if (getPrettyFormat())
			indentLevel++;

	}

	public void startStandaloneDocument(String localName) {
		writer.writeStandalone(true);
		writeStartTag(localName);
	}

	public final void endIndentedElement() {
		closeElement(true);
	}

	public final void endIndentedElementLine() {
		closeElement(true);
	}

	public final void endElement() {
		closeElement(false);
	}

	@Override
	public final void writeEndTag() {
		closeElement(false);
	}

	public final ByteChannel getTarget() {
		return writer.getPart();
	}

	/**
	 * Runs the full start, text and end sequence with a null text, which passes through
	 * escapeText.
	 */
	public final void writeEmptyElement(String localName) {
		writeStringProperty(localName, (String) null);
	}

	@Override
	public final void writeAttribute(String localName, String value) {
		value = escapeText(value);
		writer.writeAttribute(localName, value);
	}

	public final void writeProcessingInstruction(String target, String data) {
		writer.writeProcInst(target, data);
	}

	/**
	 * When pretty is true, the value is split into lines and each line is indented by
	 * writeContent. Otherwise it is written raw.
	 */
	public final void writeText(String value, boolean pretty) throws Exception {
		if (pretty) {
			writeContent(new StringLineReader(value), true);
		} else {
			writer.writeRaw(value);
		}
	}

	/**
	 * Reads the stream as UTF-8 text.
	 */
	public final void writeStream(ByteChannel stream, boolean prettyFormat) throws Exception {
		writeContent(new ResourceReader(stream, Charset2.getUtf8()), prettyFormat);
	}

	@Override
	public final void writeStringProperty(String localName, String value) {
		writeStartTag(localName);
		writeString(value);
		closeElement(false);
	}

	/**
	 * Example: "a\r\nb\rc" becomes "a\nb\rc", then "a\nb_x000D_c", then "a\r\nb_x000D_c". The
	 * order matters: a lone CR is encoded before LFs are widened, so the widened CRLFs are not
	 * encoded.
	 */
	public final void writeNormalizedText(String value) {
		value = value.replace("\r\n", "\n").replace("\r", "_x000D_").replace("\n", "\r\n");
		writeString(value);
	}

	@Override
	public final void writeNonBlankProperty(String localName, String value) {
		if (StringUtils4.isNotBlank(value))
			writeStringProperty(localName, value);
	}

	/**
	 * Dates with a year of 1 or less are skipped. Others are written as an ISO UTC string.
	 */
	@Override
	public final void writeObjectProperty(String localName, CalendarDate value) {
		if (value.getYear() > 1) {
			writeStringProperty(localName, NumberText.formatDateUtcIso(value));
		}
	}

	/**
	 * Takes the byte array straight from the value when it adapts to ByteBuffer2. Otherwise it
	 * reads all the bytes from the channel.
	 */
	public final void writeBase64(ByteChannel value) throws Exception {
		ByteBuffer2 buffer = Adapters.cast(value, ByteBuffer2.class);
		if (buffer != null) {
			writeEncodedLines(buffer.toByteArray(), (int) value.getLength());
		} else {
			writeEncodedLines(StreamUtils2.readAllBytes(value), (int) value.getLength());
		}
	}

	@Override
	public final void writeIntProperty(String localName, int value) {
		String str = NumberText.formatIntAsString(value);
		writeStringProperty(localName, str);
	}

	/**
	 * Writes nothing when StringUtils5.equalsNullSafe reports the two values as equal.
	 */
	public final void writeAttributeIfDifferent(String localName, String value, String otherValue) {
		if (StringUtils5.equalsNullSafe(value, otherValue)) {
			return;
		}
		writeAttribute(localName, value);
	}

	public IndentingXmlWriter(ByteChannel stream, boolean prettyFormat) throws Exception {
		this(stream, Charset2.getUtf8(), prettyFormat);
	}

	public final void writeDocType(String rootName, String publicId, String systemId) {
		writer.writeDTD(rootName, publicId, systemId);
	}

	/**
	 * Each encoded line is escaped as text and followed by a raw CRLF, including the last line.
	 */
	public final void writeEncodedLines(byte[] buffer, int lineSize) {
		Base64Encoder2 base64Encoder = new Base64Encoder2(buffer, lineSize);
		while (!base64Encoder.isDone()) {
			String line = base64Encoder.nextLine();
			writeString(line);
			writer.writeRaw("\r\n");
		}
	}

	/**
	 * The XML 1.0 Char ranges: tab, LF, CR, and the allowed BMP and supplementary planes.
	 */
	private static boolean isXmlChar(int code) {
		return (code == (int) '\t') || (code == (int) '\n') || (code == (int) '\r')
				|| (code >= (int) ' ' && code <= 0xD7FF) || (code >= 0xE000 && code <= 0xFFFD)
				|| (code >= 0x10000 && code <= 0x10FFFF);
	}

	private static boolean isValidName(String localName) {
		if (!StringUtils4.isNotBlank(localName))
			return false;
		boolean startChar = true;
		for (int ch : new CodePointIterator(localName)) {
			if (!isNameChar(ch, startChar)) {
				return false;
			}
			startChar = false;
		}
		return true;
	}

	/**
	 * Puts '_' in place of each code point that is not valid in its position. For example "1 a"
	 * becomes "__a", because a leading digit and a space both fail the checks. A blank name leaves
	 * the buffer empty.
	 */
	private static void toXmlName(String localName, StringBuilder buffer) {
		buffer.setLength(0);
		if (!StringUtils4.isNotBlank(localName)) {
			return;
		}
		boolean startChar = true;
		String wildchar = StringUtils5.repeat('_', 1);
		for (int ch : new CodePointIterator(localName)) {
			String str = (isNameChar(ch, startChar) ? CodePoints.codePointToString(ch) : wildchar);
			StringUtil.appendIfNotNull(buffer, str);
			startChar = false;
		}
	}

	/**
	 * Returns null when every name is already valid. Otherwise it maps each invalid name to a
	 * generated name that matches no input and no earlier generated name. For example, {"1a",
	 * "_a"} turns "1a" into "_a", which is taken, so "_a_1" is mapped. Suffixes stop at 999, and a
	 * name that finds no free candidate gets no entry.
	 */
	public static StringKeyMap makeUniqueNames(IndexedSet<String> values) {
		StringKeyMap map = null;
		String uniqueName;
		String xmlName;
		StringBuilder buffer;
		int suffix;
		buffer = new StringBuilder(1024);
		Set<String> usedNames = new HashSet<>();
		{
			for (String name : values) {
				if (!isValidName(name)) {
					if (map == null) {
						map = new StringKeyMap(false);
					}
					toXmlName(name, buffer);
					uniqueName = xmlName = buffer.toString();
					for (suffix = 1; suffix < 1000; suffix++) {
						if (!values.contains(uniqueName) && !usedNames.contains(uniqueName)) {
							map.add(name, uniqueName);
							usedNames.add(uniqueName);
							break;
						}
						uniqueName = StringUtils5.format("{0}_{1}", xmlName, suffix);
					}
				}
			}
		}

		return map;
	}

	/**
	 * Blank values are reported as having no invalid characters.
	 */
	public static boolean hasInvalidChars(String value) {
		if (!StringUtils4.isNotBlank(value))
			return false;
		for (int ch : new CodePointIterator(value)) {
			if (!isXmlChar(ch)) {
				return true;
			}
		}
		return false;
	}

	private void writeContent(AbstractTask task, boolean prettyFormat) throws Exception {
		// A peek of -1 means there is nothing to write.
		if (task.peek() == -1) {
			return;
		}
		// The indent is worked out once, from the depth at entry. The first line gets a CRLF and
		// the indent only when the writer is in pretty mode. Later lines always get them.
		if (prettyFormat) {
			boolean writeNewline = false;
			String text;
			String indent = StringUtils5.repeat(writer.getIndentChar(), writer.getIndentSize() * indentLevel);
			for (text = task.readLine(); text != null; text = task.readLine()) {
				if (writeNewline || getPrettyFormat()) {
					writer.writeRaw("\r\n");
					writer.writeRaw(indent);
				}
				writer.writeRaw(text);
				writeNewline = true;
			}
			// Defers the line break that follows the content to the next tag, and only in pretty
			// mode.
			pendingNewline = getPrettyFormat();
		} else {
			// When prettyFormat is false, the remaining content is copied raw in one piece.
			writer.writeRaw(task.readToEnd());
		}
	}

	private void writeIndentIfPending() {
		String indent;
		if (pendingNewline) {
			writer.writeRaw("\r\n");
			indent = StringUtils5.repeat(writer.getIndentChar(), writer.getIndentSize() * indentLevel);
			writer.writeRaw(indent);
			pendingNewline = false;
		}
	}

}
