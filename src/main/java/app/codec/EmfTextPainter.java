package app.codec;

public final class EmfTextPainter extends NodeVisitor
{
	private FontContext context;

	private long pageSize;

	private int depth;

	public EmfTextPainter(ByteChannel channel, long pageSize, float dpiX, float dpiY) throws Exception
	{
		this(channel, pageSize, dpiX, dpiY, (byte) 0);
	}

	@Override
	public final void visit(StyledTextItem item) throws Exception
	{
		// With both colours transparent nothing is drawn, and returning before push leaves the
		// level depth unchanged, so no pop is owed.
		if (ArgbColor.sameColor(item.getFillColor(), ArgbColor.transparent) && ArgbColor.sameColor(item.getOutlineColor(), ArgbColor.transparent))
		{
			// will not draw anything
			return;
		}
		push(item);
		int flags = item.getFont().getFontSize();
		if (item.getFont().isSymbolic())
		{
			// The transform built from the item is set on the painter first. Bit 1 (value 2) is
			// then cleared, so the style lookup below runs on the masked flags.
			AffineTransform node = item.buildTransform();
			context.getCommandWriter().multiplyWorldTransform(node);
			// clear bit 1 of the font flags
			flags = flags & ~2;
		}
		int fontId = context.getMetafileWriter().addFont(item.getFont(), flags);
		// Angle and baseline offset travel to drawText packed into one long.
		long vector = FloatPairUtil.packFloats(item.getAngle(), item.getBaselineOffset());
		if (!ArgbColor.sameColor(item.getFillColor(), ArgbColor.transparent))
		{
			context.getCommandWriter().drawText(fontId, item.getText(), item.getFillColor(), vector, context.getMetafileWriter().addStringFormat());
		}
		// Outline colour is never drawn and only adds a warning. An item with just an outline
		// still opens and closes a level.
		if (!ArgbColor.sameColor(item.getOutlineColor(), ArgbColor.transparent))
		{
			context.log("Rendering of Outlined and Embossed text is not supported upon exporting to EMF.");
		}
		pop();
	}

	private void pushIfNeeded(DrawCommand item) throws Exception
	{
		// This must match the test in popIfNeeded so that every level opened is also closed. A
		// command with neither a value nor a font opens no level.
		if (!NodeUtils.hasValue(item) && !NodeUtils.hasFont(item))
		{
			return;
		}
		push(item);
	}

	private void popIfNeeded(DrawCommand item) throws Exception
	{
		if (!NodeUtils.hasValue(item) && !NodeUtils.hasFont(item))
		{
			return;
		}
		pop();
	}

	@Override
	public final void visit(CloneableEvent event) throws Exception
	{
		CloneableEvent clone = (CloneableEvent) event.copy();
		CollectionEncodable.encodeCollection(clone, clone.getAttributes());
		ImageRecord image = context.getMetafileWriter().addImage(clone.getData());
		BoundingBox cursor = clone.getCursor();
		FloatRectangle rect = new FloatRectangle(image.getBounds().getLeft(), image.getBounds().getTop(), image.getBounds().getRight(),
				image.getBounds().getBottom());
		FloatRectangle box = ((cursor.isEmpty(cursor)) ? (rect) : (cursor.translate(rect)));
		FloatRectangle range = clone.getRange();
		context.getCommandWriter().drawImage(image.getId(), box, range);
	}

	@Override
	public final void begin(ContentNode node) throws Exception
	{
		pushIfNeeded(node);
		// The registry index is looked up after the item's level is opened.
		int pathId = context.getMetafileWriter().addPath(node);
		if (node.getBrush() != null)
		{
			// A kind-0 (solid) brush is cast to ObjectHolder and its colour is set directly. Any other
			// kind is resolved to a registry spec index.
			if (node.getBrush().getKind() == 0)
			{
				context.getCommandWriter().fillPathWithColor(pathId, ((ObjectHolder) node.getBrush()).getValue());
			}
			else
			{
				int brushId = context.getMetafileWriter().addBrush(node.getBrush());
				context.getCommandWriter().fillPathWithBrush(pathId, brushId);
			}
		}
		if (node.getPen() != null)
		{
			int penId = context.getMetafileWriter().addPen(node.getPen());
			context.getCommandWriter().drawPath(pathId, penId);
		}
		popIfNeeded(node);
	}

	@Override
	public final void begin(AttributedNode node) throws Exception
	{
		// This pop only balances a push made by an earlier visit of the same node.
		popIfNeeded(node);
	}

	@Override
	public final void visit(AttributedNode item) throws Exception
	{
		pushIfNeeded(item);
	}

	// opens a nested level and applies the item's explicit value and font
	private void push(DrawCommand item) throws Exception
	{
		// Depth is incremented after save and decremented before restore, so each pair gets
		// the same number. The first push begins level 0 and its pop ends level 0.
		context.getCommandWriter().save(depth++);
		if (NodeUtils.hasValue(item))
		{
			context.getCommandWriter().multiplyWorldTransform(item.getTransform());
		}
		if (NodeUtils.hasFont(item))
		{
			int clipPathId = context.getMetafileWriter().addPath(item.getShape());
			context.getCommandWriter().setClipPath(clipPathId);
		}
	}

	private void pop() throws Exception
	{
		context.getCommandWriter().restore(--depth);
	}

	public final void clearWith(ArgbColor color) throws Exception
	{
		context.getCommandWriter().clear(color);
	}

	public final void setScale(float value) throws Exception
	{
		// The same factor is used for both axes.
		context.getCommandWriter().scaleWorldTransform(value, value);
	}

	public final void writeHeader() throws Exception
	{
		// The EMF header carries the page size and both resolutions; the EMF+ header and the
		// rendering modes follow in the comment record it opens.
		context.getBlockWriter().writeHeader(pageSize, context.getDpiX(), context.getDpiY());
		context.getBlockWriter().beginComment();
		context.getCommandWriter().writeHeader();
		context.getCommandWriter().setAntiAliasMode();
		context.getCommandWriter().setInterpolationMode();
	}

	public final void setPageTransform() throws Exception
	{
		context.getCommandWriter().setPageTransform();
	}

	public final void setTextRenderingHint() throws Exception
	{
		context.getCommandWriter().setTextRenderingHint();
	}

	public final void close() throws Exception
	{
		// The EMF+ end of file closes the comment record, then the EMF end of file is written.
		context.getCommandWriter().writeEndOfFile();
		context.getBlockWriter().endBlock();
		context.getBlockWriter().writeEndOfFile();
	}

	/**
	 * The byte parameter only selects this overload.
	 */
	private EmfTextPainter(ByteChannel destination, long pageSize, float dpiX, float dpiY, byte dummy) throws Exception
	{
		this.pageSize = pageSize;
		context = new FontContext(destination, dpiX, dpiY);
	}

}
