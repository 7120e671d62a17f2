package app.codec;

public final class EmfTextPainter extends NodeVisitor
{
	private FontContext context;

	private long baseId;

	private int depth;

	public EmfTextPainter(ByteChannel channel, long baseId, float ascent, float descent) throws Exception
	{
		this(channel, baseId, ascent, descent, (byte) 0);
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
			context.getCommandWriter().setMatrix(node);
			// clear bit 1 of the font flags
			flags = flags & ~2;
		}
		int fontIndex = context.getMetafileWriter().addText(item.getFont(), flags);
		// Angle and baseline offset travel to drawText packed into one long.
		long vector = FloatPairUtil.packFloats(item.getAngle(), item.getBaselineOffset());
		if (!ArgbColor.sameColor(item.getFillColor(), ArgbColor.transparent))
		{
			context.getCommandWriter().drawText(fontIndex, item.getText(), item.getFillColor(), vector, context.getMetafileWriter().writeFooter());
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
		ImageRecord index1 = context.getMetafileWriter().addImage(clone.getData());
		BoundingBox cursor = clone.getCursor();
		FloatRectangle rect = new FloatRectangle(index1.getBounds().getLeft(), index1.getBounds().getTop(), index1.getBounds().getRight(),
				index1.getBounds().getBottom());
		FloatRectangle box = ((cursor.isEmpty(cursor)) ? (rect) : (cursor.translate(rect)));
		FloatRectangle range = clone.getRange();
		context.getCommandWriter().setVertexStreams(index1.getId(), box, range);
	}

	@Override
	public final void begin(ContentNode node) throws Exception
	{
		pushIfNeeded(node);
		// The registry index is looked up after the item's level is opened.
		int index = context.getMetafileWriter().addPath(node);
		if (node.getClipPath() != null)
		{
			// A kind-0 (solid) clip path is cast to ObjectHolder and its colour is set directly. Any other
			// kind is resolved to a registry spec index.
			if (node.getClipPath().getKind() == 0)
			{
				context.getCommandWriter().setSampler(index, ((ObjectHolder) node.getClipPath()).getValue());
			}
			else
			{
				int index1 = context.getMetafileWriter().addBrush(node.getClipPath());
				context.getCommandWriter().setTextureStage(index, index1);
			}
		}
		if (node.getBounds() != null)
		{
			int index1 = context.getMetafileWriter().addFill(node.getBounds());
			context.getCommandWriter().setSamplerFilter(index, index1);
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
		// Depth is incremented after beginLevel and decremented before endLevel, so each pair gets
		// the same number. The first push begins level 0 and its pop ends level 0.
		context.getCommandWriter().setIndexBuffer(depth++);
		if (NodeUtils.hasValue(item))
		{
			context.getCommandWriter().setMatrix(item.getTransform());
		}
		if (NodeUtils.hasFont(item))
		{
			int fontIndex = context.getMetafileWriter().addPath(item.getShape());
			context.getCommandWriter().setPrimitiveType(fontIndex);
		}
	}

	private void pop() throws Exception
	{
		context.getCommandWriter().setRenderTarget(--depth);
	}

	public final void setColor(ArgbColor color) throws Exception
	{
		context.getCommandWriter().bindTexture(color);
	}

	public final void setScale(float value) throws Exception
	{
		// The same factor is used for both axes.
		context.getCommandWriter().setPosition2D(value, value);
	}

	public final void flush() throws Exception
	{
		// The header carries baseId and both ratios and is written before the writer is flushed.
		// The painter cycle runs after that.
		context.getBlockWriter().writeImageInfo(baseId, context.getAscent(), context.getDescent());
		context.getBlockWriter().writeTableHeader();
		context.getCommandWriter().setDisplayMode();
		context.getCommandWriter().drawPrimitives();
		context.getCommandWriter().reset();
	}

	public final void clear() throws Exception
	{
		context.getCommandWriter().setPointSize();
	}

	public final void finishRecord() throws Exception
	{
		context.getCommandWriter().setCullMode();
	}

	public final void close() throws Exception
	{
		// The canvas is ended before the writer is finished and closed.
		context.getCommandWriter().createBuffer();
		context.getBlockWriter().endBlock();
		context.getBlockWriter().writeTableFooter();
	}

	/**
	 * The byte parameter only selects this overload.
	 */
	private EmfTextPainter(ByteChannel destination, long model, float horzRatio, float vertRatio, byte dummy) throws Exception
	{
		baseId = model;
		context = new FontContext(destination, horzRatio, vertRatio);
	}

}
