/*
 * Base for writers that build XML content into an in-memory byte buffer through an
 * IndentingXmlWriter, with subclasses supplying the page, group, path, text, picture and
 * form-field output. Links are written as a elements: beginLink opens one and pushes its TagSpec,
 * and endLink closes it only when that same object is on top of the stack. finishWriting copies
 * the buffered bytes into getOutput() and empties the buffer. It must run before close, which
 * drops the buffer.
 */
package app.codec;

import java.util.Iterator;

public abstract class ContentWriter
    extends ResourceWriter
    implements BitSink
{
    /**
     * Holds the links opened by beginLink, innermost on top, so endLink can tell whether the
     * element it would close is really the one for its argument.
     */
    private ReverseStack linkStack;
    private ByteBuffer2 buffer;
    private IndentingXmlWriter writer;

    protected ContentWriter(ResourceSavingContext context)
        throws Exception
    {
        super(context);
        linkStack = new ReverseStack();
        ByteBuffer2 byteOut = new ByteBuffer2();
        this.buffer = byteOut;
        AbstractEncoder options = context.getOptions();
        boolean store = options.isStrict();
        this.writer = new IndentingXmlWriter(byteOut, store);
    }

    protected final void endLink(TagSpec link)
    {
        // Comparison is by identity, so ending a link that is not on top, or one whose beginLink
        // got null and pushed nothing, writes no end tag and leaves enclosing elements open.
        if (linkStack.size() > 0 && linkStack.peek() == link)
        {
            writer.writeEndTag();
            linkStack.pop();
        }
    }

    protected final void beginLink(TagSpec link, boolean xlink)
    {
        // A null link writes nothing and pushes nothing, which keeps the stack in step with the
        // open a elements.
        if (link == null)
        {
            return;
        }
        writer.writeStartTag("a");
        boolean hidden = link.isHidden();
        int zero = 0;

        // Hidden links become fragment references, for example a link named p2 gives the target
        // #p2.
        String target = hidden ? StringUtils5.format("#{0}", link.getName()) : link.getName();
        writer.writeAttribute(xlink ? "xlink:href" : "href", target);

        String targetName;
        if (link.getLabel() != null)
        {
            String label = link.getLabel();
            // The label is lowercased before the checks below, so a label such as _Self is treated
            // like _self and adds no target attribute.
            targetName = StringUtils5.toLowerCaseChars(label);
        }
        else
        {
            targetName = "";
        }

        // Any target other than empty, _self, _parent or _top opens a new window
        int opensNewWindow = !(
            (StringUtils5.equalsNullSafe(targetName, "") || "_self".equals(targetName)) ||
            "_parent".equals(targetName) ||
            "_top".equals(targetName)
        ) ? 1 : zero;

        if (opensNewWindow != 0)
        {
            writer.writeAttribute("target", "_blank");
        }
        // Pushed only after the start tag is written, so stack depth matches the number of open a
        // elements.
        linkStack.push(link);
    }

    @Override
    public final void close()
    {
        ByteBuffer2 out = buffer;
        // The null check makes close repeatable; a second call finds no buffer and does nothing.
        if (out != null)
        {
            out.close();
            buffer = null;
        }
    }

    protected final void addDestinations(String text, SizedFont style, boolean flag)
    {
        // Fetches the table entry for the style's TrueType font, creating it on first use, so
        // every call for the same font feeds the same mapper.
        ResourceSavingContext fontTable = getBuffer();
        FontFile font = style.getTrueTypeFont();
        ThaiGlyphMapper mapper = fontTable.getOrCreateEntry(font);
        CodePointIterator iter = new CodePointIterator(text);
        Iterator<Integer> iterator = iter.iterator();
        // Each value produced by the CodePointIterator over the text is passed to the mapper
        // together with the caller's flag.
        while (iterator.hasNext())
        {
            Integer codePoint = iterator.next();
            mapper.substitute(codePoint, flag);
        }
    }

    protected final IndentingXmlWriter getWriter()
    {
        return writer;
    }

    abstract void writeCheckBox(TimedNode child)
        throws Exception;

    abstract void endPath()
        throws Exception;

    abstract void writeComboBox(TableRecord2 child)
        throws Exception;

    abstract void beginPage(PointMeasure root)
        throws Exception;

    abstract void writeDestination(SymbolNode2 field)
        throws Exception;

    abstract void writeText(StyledTextItem text)
        throws Exception;

    abstract void writePicture(CloneableEvent resource)
        throws Exception;

    abstract void endPage()
        throws Exception;

    abstract void writePath(ContentNode annotation)
        throws Exception;

    abstract void endGroup(AttributedNode outline)
        throws Exception;

    abstract void beginGroup(AttributedNode dest)
        throws Exception;

    final void finishWriting()
        throws Exception
    {
        // Rewinds to offset zero so the whole buffered content is copied, and the reset afterwards
        // leaves the buffer empty for the next round of writes.
        buffer.seek(0L);
        IndentingXmlWriter output = getOutput();
        output.writeStream(buffer, true);
        buffer.reset();
    }
}
