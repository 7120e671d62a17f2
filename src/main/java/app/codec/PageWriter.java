/*
 * Writes one PDF page: content operators go into a shared content stream, and the page dictionary
 * is emitted at the end. Callers use paired calls on the same node: beginGroup/endGroup,
 * writeStrokedPath, then path segments, then writePathPaint, and writeMcid or writeArtifact, then
 * endTaggedBlock or endArtifact. These pairs balance graphics-state save/restore and BDC/EMC. Link
 * annotations created while drawing feed the /Annots array and the structParents registry. The
 * document's shared writer keeps the current transform, which maps layout coordinates into the
 * flipped page space.
 */
package app.codec;

import java.util.Map;

public final class PageWriter
  extends PdfObject
{
    /**
     * Names of annotations placed on this page; written as /Annots only when non-empty.
     */
    private BracketList annotations = new BracketList();

    private float pageWidth;

    private float pageHeight;

    private PdfContentStream contentStream;

    private CffPathWriter pathWriter;

    private PageResources resources;

    private TextOperatorWriter textWriter;

    private StrokePainter painter;

    /**
     * Per-page registry that hands out marked-content ids and link records; its id becomes
     * /StructParents.
     */
    private SlotRegistry structParents;

    public PageWriter(FormFieldContext owner, float pageWidth,
            float pageHeight) throws Exception
    {
        super(owner);
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        // The content stream is created first because the path writer, text writer and painter all
        // write into this same stream.
        this.contentStream = new PdfContentStream(this.getDocument());
        this.pathWriter = new CffPathWriter(contentStream);
        this.resources = new PageResources(this.getDocument());
        this.textWriter = new TextOperatorWriter(this.getDocument(),
                contentStream, resources);
        this.painter = new StrokePainter(this.getDocument(), resources,
                contentStream);
        // The cached state starts fresh for the page; the flip then applies to all page content.
        // With height 800, y=10 is drawn at PDF y=790.
        this.getDocument().getWriter().reset();
        this.getDocument().getWriter().concatMatrix(
                new AffineTransform(1, 0, 0, -1, 0, pageHeight), contentStream);
        // Created under this page's name, so every page gets its own registry.
        structParents = this.getDocument().getBuffer()
                .createStream(getName());
    }

    private PdfDestination getDestination(long top)
    {
        // The destination names this page and passes the given top through the writer's mapBits.
        return PdfDestination.fromRaw(getName(),
                this.getDocument().getWriter().mapBits(top));
    }

    private static boolean isNullPaint(ColorSpec pathPaint)
    {
        // A paint counts as absent when it is null or when isEmpty() is true. Both cases skip that
        // fill or stroke.
        return (pathPaint == null) || pathPaint.isEmpty();
    }

    private boolean isTagged(CompositeNode2 tagItem)
    {
        // Tagging needs both a tagged document and a node with at least one child. This is why
        // begin and end calls on the same node agree on whether to emit anything.
        return this.getDocument().isTagged() && tagItem.childCount() != 0;
    }

    private static boolean isNullColor(FillRecord bounds)
    {
        return bounds == null || isNullPaint(bounds.getBrush());
    }

    private LinkAnnotation createLink(TagSpec value)
    {
        // The link rectangle goes through the writer's current transform, so it lands in page
        // coordinates like the content. The name is queued for /Annots, and the link is registered
        // as a listener.
        LinkAnnotation result = new LinkAnnotation(getDocument(), getDocument()
                .getWriter().transformRect(value.getType()), value.getName(),
                value.isHidden());
        ArrayListUtil.addReturnIndex(annotations, result.getName());
        this.getDocument().getListeners().addListener(result);
        return result;
    }

    /**
     * Emits "name <<key value ...>> BDC". Every call must be matched by endMarkedContent. The
     * text writer is ended first so these operators do not land inside its pending output.
     */
    private void writeMarkedContent(String name, PdfDictionary props)
            throws Exception
    {
        textWriter.end();
        contentStream.writeToken(name);
        contentStream.writeRaw("<<");
        for (Map.Entry<String, String> keyValuePair : props)
        {
            contentStream.writeToken(keyValuePair.getKey());
            contentStream.writeToken(keyValuePair.getValue());
        }
        contentStream.writeToken(">>");
        contentStream.writeToken("BDC");
    }

    private void endMarkedContent() throws Exception
    {
        this.textWriter.end();
        this.contentStream.writeToken("EMC");
    }

    private void beginGraphicsState(DrawCommand container, boolean isStroked)
            throws Exception
    {
        // The end method tests the same condition, so each save emitted here is matched by exactly
        // one restore for the same node and stroke flag.
        if (isStroked || NodeUtils.needsState(container))
        {
            this.textWriter.end();
            // Pending text output is closed before q so the save does not fall inside a text
            // object.
            this.getDocument().getWriter().saveState(contentStream);
            if (NodeUtils.hasTransform(container))
                this.getDocument().getWriter()
                        .concatMatrix(container.getTransform(),
                                contentStream);
            if (NodeUtils.hasClip(container))
            {
                CffPathWriter writer = new CffPathWriter(contentStream);
                container.getShape().execute(writer);
                // In PDF, "W n" makes the written path the clipping path and ends it without
                // painting.
                contentStream.writeToken("W n");
            }
        }
    }

    private void endGraphicsState(DrawCommand container, boolean isStroked)
            throws Exception
    {
        if (isStroked || NodeUtils.needsState(container))
        {
            this.textWriter.end();
            this.getDocument().getWriter().restoreState(contentStream);
        }
    }

    public final void addNamedDestination(SymbolNode2 target)
    {
        PdfDestination ref = getDestination(target.getValue());
        // The destination is registered under the target's normalized name and also added to the
        // outlines as a bookmark.
        this.getDocument().getListeners().setProperty(target.getNormalized(),
                ref);
        this.getDocument().getOutlines().addBookmark(target, ref);
    }

    @Override
    protected final void afterWrite(Codec codec) throws Exception
    {
        // The content stream is written after this page object itself.
        this.contentStream.write(codec);
    }

    public final void addOutlineItem(LabeledValue item)
    {
        PdfDestination ref = getDestination(item.getSize());
        this.getDocument().getOutlines().addEntry(item, ref);
    }

    public final void drawImage(CloneableEvent image)
            throws Exception
    {
        this.textWriter.end();
        FloatRectangle itemBounds = image.getRange();
        // An empty cursor leaves the image range as is; otherwise the range is mapped through the
        // cursor transform.
        FloatRectangle bounds = !BoundingBox.isEmpty(image.getCursor())
                ? image.getCursor().transform(itemBounds)
                : itemBounds;
        this.painter.drawImage(image.getData(), bounds,
                image.getCursor());
    }

    public final void endTaggedBlock(StatementNode input) throws Exception
    {
        if (!this.isTagged(input))
            return;
        this.endMarkedContent();
    }

    public final void endGroup(AttributedNode group) throws Exception
    {
        this.endGraphicsState(group, false);
    }

    @Override
    protected final void writeContent(PdfContentWriter writer) throws Exception
    {
        writer.beginDictionary();
        writer.writeNamedText("/Type", "/Page");
        writer.writeNamedText("/Parent", this.getDocument().getPages()
                .getName());
        writer.writeNamedText("/Contents", contentStream.getName());
        writer.writeRectangle("/MediaBox", new FloatRectangle(0, 0,
                pageWidth, pageHeight));
        writer.writeRawString("/Resources");
        resources.writeResources(writer);
        if (!getDocument().isPdfA())
            writer.writeNamedText("/Group",
                    "<</Type/Group/S/Transparency/CS/DeviceRGB>>");
        if (annotations.size() > 0)
        {
            writer.writeRawString("/Annots");
            annotations.writeTo(writer);
        }
        if (this.getDocument().isTagged())
        {
            // Only tagged documents need the link to the structure parent tree and structure-order
            // tab navigation.
            writer.writeIntEntry("/StructParents", structParents.getId());
            writer.writeNamedText("/Tabs", "/S");
        }
        writer.endDictionary();
    }

    public final void endFigure(RangeList figure) throws Exception
    {
        pathWriter.begin(figure);
    }

    public final float getPageWidth()
    {
        return pageWidth;
    }

    public final void writeArtifact(IndexedItem artifact) throws Exception
    {
        if (!isTagged(artifact))
            return;
        PdfDictionary properties = new PdfDictionary();
        // Index 0 becomes a Pagination artifact, 1 Layout and 2 Page.
        switch (artifact.getIndex())
        {
            case 0:
                properties.put("/Type", "/Pagination");
                break;
            case 1:
                properties.put("/Type", "/Layout");
                break;
            case 2:
                properties.put("/Type", "/Page");
                break;
            default:
                properties.put("/Type", "");
        }
        // A bounding box is written only for finite bounds, in the order x, top, right, bottom.
        if (!artifact.getValue().isInfinity())
        {
            FloatRectangle bounds = artifact.getValue().getScaled();
            properties.put(
                    "/BBox",
                    StringUtils5.format(
                            "[{0} {1} {2} {3}]",
                            PdfContentWriter.floatToString(bounds.getX()),
                            PdfContentWriter.floatToString(bounds.getTop()),
                            PdfContentWriter.floatToString(bounds.getRight()),
                            PdfContentWriter.floatToString(bounds.getBottom())));
        }
        // Only pagination artifacts carry attachment edges, read as bit flags: 1 Top, 2 Bottom, 4
        // Left, 8 Right. For example, level 5 gives "[/Top /Left ]".
        if ((artifact.getIndex() == 0)
                && artifact.getLevel() != 0)
        {
            int borderFlags = artifact.getLevel();
            StringBuilder text = new StringBuilder();
            StringUtil.appendIfNotNull(text, "[");
            if ((borderFlags & 1) != 0)
                StringUtil.appendIfNotNull(text, "/Top ");
            if ((borderFlags & 2) != 0)
                StringUtil.appendIfNotNull(text, "/Bottom ");
            if ((borderFlags & 4) != 0)
                StringUtil.appendIfNotNull(text, "/Left ");
            if ((borderFlags & 8) != 0)
                StringUtil.appendIfNotNull(text, "/Right ");
            StringUtil.appendIfNotNull(text, "]");
            properties.put("/Attached", text.toString());
        }
        // The sequence opened here stays open until endArtifact is called for the same item.
        writeMarkedContent("/Artifact", properties);
    }

    public final void writePathPaint(ContentNode item) throws Exception
    {
        PdfContentStream content = this.contentStream;
        StringBuilder drawingCommand = new StringBuilder();
        // The operator follows the PDF painting rules. Fill and stroke gives B, or b when
        // isLastChildValid closes the path first. Fill alone gives f, stroke alone gives S or s,
        // and neither gives n. Depth 0 adds "*" for the even-odd rule, so a filled path at depth 0
        // with no pen writes "f*".
        if (!isNullPaint(item.getBrush())
                && !isNullColor(item.getPen()))
        {
            StringUtil.appendIfNotNull(drawingCommand,
                    item.isLastChildValid() ? "b" : "B");
            if (item.getDepth() == 0)
                StringUtil.appendIfNotNull(drawingCommand, "*");
        }
        else if (!isNullPaint(item.getBrush()))
        {
            StringUtil.appendIfNotNull(drawingCommand, "f");
            if (item.getDepth() == 0)
                StringUtil.appendIfNotNull(drawingCommand, "*");
        }
        else if (!isNullColor(item.getPen()))
        {
            StringUtil.appendIfNotNull(drawingCommand,
                    item.isLastChildValid() ? "s" : "S");
        }
        else
        {
            StringUtil.appendIfNotNull(drawingCommand, "n");
        }
        content.writeToken(drawingCommand.toString());
        // This closes the state that writeStrokedPath opened for the same item with the same
        // stroke flag.
        this.endGraphicsState(item, NodeUtils.isStroked(item));
    }

    public final float getPageHeight()
    {
        return pageHeight;
    }

    public final void beginGroup(AttributedNode group) throws Exception
    {
        this.textWriter.end();
        this.beginGraphicsState(group, false);
        if (group.getValue() != null)
        {
            LinkAnnotation link = createLink(group.getValue());
            structParents.addRecord(link, group.getValue());
        }
    }

    public final void writeMcid(StatementNode item) throws Exception
    {
        if (!this.isTagged(item))
            return;
        // The id returned by the registry becomes this sequence's /MCID, tying the content to its
        // structure element.
        int id = this.structParents.register(item);
        String language = item.getValue();
        PdfDictionary properties = new PdfDictionary();
        properties.put("/MCID", NumberText.formatIntPlainAlt(id));
        // /Lang is written only when the item has a non-blank language that differs from the
        // document's. For example, "fr" in an "en" document gives "(fr)".
        if (StringUtils4.isNotBlank(language) &&
                !StringUtils5.equalsNullSafe(
                        this.getDocument().getLanguage(), language))
            properties.put("/Lang", StringUtils5.format("({0})", language));
        // The sequence stays open until endTaggedBlock is called for the same item.
        this.writeMarkedContent("/P", properties);
    }

    public final void beginFigure(RangeList figure) throws Exception
    {
        pathWriter.visit(figure);
    }

    final void addAnnot(SignatureAnnotation annot)
    {
        ArrayListUtil.addReturnIndex(annotations, annot.getName());
    }

    final void addAnnotRef(AnnotationBase annot)
    {
        ArrayListUtil.addReturnIndex(annotations, annot.getName());
    }

    public final void writeLines(PolyPath path) throws Exception
    {
        pathWriter.visit(path);
    }
    public final void writeStrokedPath(ContentNode item)
            throws Exception
    {
        this.textWriter.end();
        // The graphics state opened here stays open through the path segments and is closed by
        // writePathPaint.
        this.beginGraphicsState(item, NodeUtils.isStroked(item));
        // bounds are measured without the node's own transform
        AffineTransform styleTmp = item.getTransform();
        item.setStyle(null);
        FloatRectangle absBounds = new PathStateBuilder().evaluate((Instruction) item);
        // The original style is put back so that later output for this item still sees its
        // transform.
        item.setStyle(styleTmp);
        // Brush and pen are both set up against the same bounds before the paint operator is
        // written.
        if (!isNullPaint(item.getBrush()))
            this.painter.applyBrush(item.getBrush(), false, absBounds);
        if (!isNullColor(item.getPen()))
            this.painter.applyStrokeStyle(item.getPen(), absBounds);
    }

    public final void writeCurve(CubicBezier curve) throws Exception
    {
        pathWriter.begin(curve);
    }

    public final void writeText(StyledTextItem text) throws Exception
    {
        this.beginGraphicsState(text, false);
        // A clip on a text item becomes a link annotation, recorded in structParents alongside the
        // clip value.
        if (text.getClip() != null)
        {
            LinkAnnotation link = this.createLink(text.getClip());
            this.structParents.addRecord(link, text.getClip());
        }
        this.textWriter.writeText(text);
        this.endGraphicsState(text, false);
    }

    public final void endArtifact(IndexedItem item) throws Exception
    {
        if (!this.isTagged(item))
            return;
        this.endMarkedContent();
    }

    public final void flipCoordinates() throws Exception
    {
        this.textWriter.end();
        // This is the same flip the constructor applies: y maps to pageHeight - y. Applying it
        // twice cancels out; with height 800, y=10 goes to 790 and back to 10.
        AffineTransform tmp = new AffineTransform(1, 0, 0, -1, 0, pageHeight);
        this.getDocument().getWriter()
                .concatMatrix(tmp, contentStream);
    }
}
