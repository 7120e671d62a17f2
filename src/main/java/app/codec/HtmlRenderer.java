/*
 * Renders a page's content tree as absolutely positioned HTML: the page becomes a div, groups
 * become nested divs pushed on _stack, text becomes spans, pictures become img tags, and check
 * boxes and combo boxes become input and select elements. Axis-aligned lines and rectangles with
 * plain colors are written as bordered divs. Every other path is queued in _pendingImage, and
 * flushPendingImage later draws the whole queue as one embedded SVG block. Most writers flush that
 * queue before emitting their own element, so earlier shapes stay ahead of later content, and
 * endPage flushes it before closing the page div.
 */
package app.codec;

final class HtmlRenderer extends ContentWriter {
	public HtmlRenderer(HtmlDocumentWriter context) throws Exception
	{
		super(context);
		
		_context = context;
	}

	/**
	 * True only for a node with exactly one child that casts to CloneableEvent, a non-null
	 * transform with zero shear, and a child kind other than 2 or 3. A null node gives false,
	 * which is what computeBounds passes when no group is open.
	 */
	private static boolean isSingleImageWrapper(AttributedNode node) throws Exception
	{
		if (node == null)
			return false;

		if (node.childCount() != 1)
			return false;

		CloneableEvent instruction = Adapters.cast(node.getChild(0),
			CloneableEvent.class);
		if (instruction == null)
			return false;

		AffineTransform matrix = node.getTransform();
		if (matrix == null)
			return false;

		return (MathUtils.isZero(matrix.getShearX())
			&& MathUtils.isZero(matrix.getShearY())
			&& instruction.getKind() != 2
			&& instruction.getKind() != 3);
	}

	/**
	 * A null color counts as empty, so writePath treats a missing brush the same as an empty one.
	 */
	private static boolean isEmptyObject(ColorSpec value)
	{
		if (value == null)
			return true;

		return value.isEmpty();
	}
	
	/**
	 * True when the innermost open group is enabled, which beginGroup writes as direction rtl.
	 * With no open group it is false, so children only write a direction when theirs differs from
	 * this inherited one.
	 */
	private boolean isRightToLeft()
	{
		return _stack.size() > 0 && ((AttributedNode)_stack.peek()).isEnabled();
	}
	
	/**
	 * When the innermost group is a single-image wrapper, the bounds are mapped through its
	 * transform, because beginGroup writes no CSS transform for such groups.
	 */
	private FloatRectangle computeBounds(long offset, long size) throws Exception
	{
		AttributedNode node = null;
		if (_stack.size() > 0)
		{
			node = (AttributedNode)_stack.peek();
		}
		
		FloatRectangle bounds = new FloatRectangle(offset, size);
		if (isSingleImageWrapper(node))
		{
			return GeometryBounds.transformBounds(bounds, node.getTransform());
		}
		
		return bounds;
	}
	
	/**
	 * The measurer is created on first use and then reused for every bounds evaluation.
	 */
	private PathStateBuilder getMeasurer()
	{
		if (_measurer == null)
			_measurer = new PathStateBuilder();

		return _measurer;
	}
	
	/**
	 * An empty or blank CssWriter writes no style attribute at all.
	 */
	private void addStyle(CssWriter css)
	{
		String value = css.toString();
		if (StringUtils4.isNotBlank(value))
			getWriter().writeAttribute("style", value);
	}

	/**
	 * The file name is used once: the first element that calls this gets it as title or alt, and
	 * the name is then cleared so later elements get none.
	 */
	private void addTitleAttribute(boolean alt)
	{
		if (StringUtils4.isNotBlank(_context.getFileName()))
		{
			String name = alt ? "alt" : "title";
			getWriter().writeAttribute(name, _context.getFileName());
			_context.setFileName("");
		}
	}
	
	/**
	 * Returns at once when nothing is queued, so callers can flush freely.
	 */
	private void flushPendingImage() throws Exception
	{
		if (_pendingImage == null)
			return;

		// bounds of the pending shapes
		FloatRectangle bounds = getMeasurer().evaluate((Instruction)_pendingImage);

		// minimum image size
		PointMeasure measure = new PointMeasure(
			Math.max(11, bounds.getWidth()),
			Math.max(11, bounds.getHeight()));
		// move the shapes to the origin and measure them
		_pendingImage.setFirstPart(new AffineTransform());
		// For example, shapes at left 30 and y 40 are moved by -30 and -40 here, and renderBlock
		// below places the block back at 30 and 40.
		_pendingImage.getTransform().translate(-bounds.getLeft(), -bounds.getY());
		measure.appendChild(_pendingImage);

		// render the shapes into a separate buffer
		ByteBuffer2 content = new ByteBuffer2();
		AbstractDelegatingReader writer = _context.createPage(content);
		writer.writeHead();
		writer.render(measure);
		writer.writeTail();
		// The queue is cleared before renderBlock runs, so the next shape starts a new image.
		_pendingImage = null;

		// Carries the counter reached by the nested page writer back into this renderer's buffer.
		getBuffer().setCounter(writer.getOwnerState().getCounter());
		// Rewinds the rendered content so renderBlock reads it from the start.
		content.setPosition(0);

		renderBlock(content, bounds.getPackedOrigin(), measure.getSize(), false);
	}
	
	/**
	 * Document writer that supplies CSS class names, options, the file name, nested page writers
	 * and SVG embedding.
	 */
	private HtmlDocumentWriter _context;
	private PathStateBuilder _measurer;
	/**
	 * Groups opened by beginGroup and not yet closed, innermost on top.
	 */
	private ReverseStack _stack = new ReverseStack();
	/**
	 * Shapes that cannot be written as divs, gathered until the next flush.
	 */
	private AttributedNode _pendingImage;
	/**
	 * For these families, writeText sets line-height equal to the font size.
	 */
	private static String[] fontNames = new String[] {
		"Aldhabi",
		"Cambria Math",
		"DokChampa",
		"Gabriola",
		"Sitka Banner",
		"Sitka Display",
		"Sitka Heading",
		"Sitka Small",
		"Sitka Subheading",
		"Sitka Text"
	};
	
	@Override
	final void writePath(ContentNode contentNode) throws Exception
	{
		boolean rendered = false;
		ContentNode original = contentNode;
		PolyPath path = null;
		{
			// A duplicate is changed here, while the untouched original is the one queued when the
			// path cannot be a div.
			contentNode = contentNode.duplicate();
			AffineTransform transform = contentNode.getTransform();
			if (transform != null && !transform.isIdentity())
			{
				contentNode.applyStyleToChildren(transform);
			}
			ContentNode ca = contentNode.getShape();
			// only plain axis-aligned lines and rectangles are written as divs
			boolean isLink = !(ca != null
				|| !isEmptyObject(contentNode.getBrush())
				|| contentNode.getPen() != null
				&& (contentNode.getPen().getDashPattern().length > 0
					|| !isEmptyObject(contentNode.getPen().getBrush())));
			if (isLink)
			{
				// Only a node with exactly one child, itself holding exactly one PolyPath, can
				// qualify.
				if (contentNode.childCount() != 0 && contentNode.childCount() <= 1)
				{
					RangeList elem = (RangeList)contentNode.getChild(0);
					if (elem.childCount() != 0 && elem.childCount() <= 1)
					{
						path = Adapters.cast(elem.getChild(0), PolyPath.class);
					}
				}
				if (path != null)
				{
					if (path.getPoints().size() == 2)
					{
						// 2 points
						long p1 = path.getPoints().get(0);
						long p2 = path.getPoints().get(1);
						// Each point packs two floats, one in the low 32 bits and one in the high;
						// two points qualify when either half matches, giving a horizontal or
						// vertical line.
						isLink = (MathUtils.isNearlyEqual(
							Float.intBitsToFloat((int)p1), Float.intBitsToFloat((int)p2))
							|| MathUtils.isNearlyEqual(
								FloatPairUtil.unpackHigh(p1), FloatPairUtil.unpackHigh(p2)));
					}
					else if (path.getPoints().size() == 4)
					{
						RangeList r = (RangeList)path.getContext();
						long p1 = path.getPoints().get(0);
						long p2 = path.getPoints().get(1);
						long p3 = path.getPoints().get(2);
						long p4 = path.getPoints().get(3);
						// A four-point path qualifies only if its range is closed and every
						// edge, including the closing edge from point 4 to point 1, keeps one
						// coordinate fixed, which makes it an axis-aligned rectangle.
						isLink = r.isClosed()
							&& (MathUtils.isNearlyEqual(
								(double)Float.intBitsToFloat((int)p1),
								Float.intBitsToFloat((int)p2))
							|| MathUtils.isNearlyEqual(
								FloatPairUtil.unpackHigh(p1),
								FloatPairUtil.unpackHigh(p2)))
							&& (MathUtils.isNearlyEqual(
								(double)Float.intBitsToFloat((int)p2),
								Float.intBitsToFloat((int)p3))
							|| MathUtils.isNearlyEqual(
								FloatPairUtil.unpackHigh(p2),
								FloatPairUtil.unpackHigh(p3)))
							&& (MathUtils.isNearlyEqual(
								(double)Float.intBitsToFloat((int)p3),
								Float.intBitsToFloat((int)p4))
							|| MathUtils.isNearlyEqual(
								FloatPairUtil.unpackHigh(p3),
								FloatPairUtil.unpackHigh(p4)))
							&& (MathUtils.isNearlyEqual(
								Float.intBitsToFloat((int)p4),
								Float.intBitsToFloat((int)p1))
							|| MathUtils.isNearlyEqual(
								FloatPairUtil.unpackHigh(p4),
								FloatPairUtil.unpackHigh(p1)));						
					}
					else
					{
						isLink = false;
					}
				}
				else
				{
					isLink = false;
				}
				rendered = isLink;
			}
			else
			{
				rendered = false;
			}
		}
		// Anything that failed the checks is queued for the SVG image instead.
		if (!rendered)
		{
			if (_pendingImage == null)
				_pendingImage = new AttributedNode();
			_pendingImage.appendChild(original.duplicate());
			return;
		}

		// Queued shapes are drawn first so they stay beneath this div.
		flushPendingImage();

		FloatRectangle bounds = GeometryBounds.boundsOfPath(path.getPoints());

		ObjectHolder fill = Adapters.cast(contentNode.getBrush(), ObjectHolder.class);
		FillRecord border = null;
		if (contentNode.getPen() != null)
		{
			border = contentNode.getPen();
		}
		else
		{
			// A filled path with no pen gets a thin border in the fill color, but not when it is a
			// zero-height or zero-width line.
			if (fill != null && !MathUtils.isZero(bounds.getHeight()) && !MathUtils.isZero(bounds.getWidth()))
			{
				border = new FillRecord(fill.getValue(), 0.1f);
			}
		}

		if (border != null)
		{
			// The box is moved by half the border width so the stroke is centered on the path. For
			// example, a horizontal line at y 20 with a 2pt pen moves to y 19; a 40 by 30
			// rectangle at 10,20 becomes 38 by 28 at 9,19.
			if (MathUtils.isZero(bounds.getHeight()))
			{
				bounds = new FloatRectangle(bounds.getLeft(), bounds.getY() - border.getWidth() / 2, bounds.getWidth(), bounds.getHeight());
			}
			else if (MathUtils.isZero(bounds.getWidth()))
			{
				bounds = new FloatRectangle(bounds.getLeft() - border.getWidth() / 2, bounds.getY(), bounds.getWidth(), bounds.getHeight());
			}
			else
			{
				bounds = new FloatRectangle(bounds.getLeft() - border.getWidth() / 2, bounds.getY() - border.getWidth() / 2, bounds.getWidth() - border.getWidth(), bounds.getHeight() - border.getWidth());
			}
		}

		getWriter().writeStartTag("div");
		getWriter().writeAttribute("class", _context.divClass());
		CssWriter css = new CssWriter();
		css.writePosition(bounds.getPackedOrigin());
		css.writeSize(bounds.getPackedSize());

		if (fill != null)
			css.writeProperty("background-color", CssValues.rgbaColor(fill.getValue()));
		if (border != null)
		{
			ObjectHolder paint = (ObjectHolder)border.getBrush();
			String name;
			// A zero-height line draws only a top border and a zero-width line only a left border,
			// so a line is not stroked on both sides.
			if (MathUtils.isZero(bounds.getHeight()))
				name = "border-top";
			else
				name = "border";
			if (MathUtils.isZero(bounds.getWidth()))
				name = "border-left";
			css.writeProperty(name, StringUtils5.format("solid {0} {1}", CssWriter.formatLength(border.getWidth(), "pt"), CssValues.rgbaColor(paint.getValue())));
		}
		addStyle(css);
		getWriter().endElement();
	}

	@Override
	final void endPath()
	{
	}

	@Override
	final void writeCheckBox(TimedNode info)
	{
		getWriter().writeStartTag("input");
		CssWriter css = new CssWriter();
		css.writeProperty("position", "absolute");
		css.writePosition(info.getTimestamp());
		addStyle(css);
		getWriter().writeAttribute("type", "checkbox");
		getWriter().writeAttribute("name", info.getName());
		if (info.isFlagged())
			getWriter().writeAttribute("checked", "checked");
		getWriter().endElement();
	}

	@Override
	final void endPage() throws Exception
	{
		flushPendingImage();

		getWriter().endElement();
		getWriter().flush();
	}

	@Override
	final void writeDestination(SymbolNode2 instruction) throws Exception
	{
		flushPendingImage();

		getWriter().writeStartTag("a");
		getWriter().writeAttribute("name", instruction.getNormalized());
		CssWriter css = new CssWriter();
		css.writePosition(instruction.getValue());
		addStyle(css);
		getWriter().endElement();
	}

	@Override
	final void writeComboBox(TableRecord2 instruction)
	{
		getWriter().writeStartTag("select");
		CssWriter css = new CssWriter();
		css.writeProperty("position", "absolute");
		// Direction is written only when it differs from the one inherited from the enclosing
		// group.
		if (instruction.isSymbol() != isRightToLeft())
			css.writeProperty("direction", instruction.isSymbol() ? "rtl" : "ltr");
		css.writePosition(instruction.getOffset());
		addStyle(css);
		getWriter().writeAttribute("name", instruction.getName());
		// The option whose position equals getIndex is marked selected; an index outside the list
		// selects none.
		for (int i = 0; i < instruction.getChildren().size(); i++)
		{
			getWriter().writeStartTag("option");
			if (i == instruction.getIndex())
				getWriter().writeAttribute("selected", "selected");
			getWriter().writeString((String)instruction.getChildren().get(i));
			getWriter().endElement();
		}
		getWriter().endElement();
	}

	/**
	 * flushPendingImage calls this with flush false, since its own queue has already been cleared.
	 */
	final void renderBlock(ByteChannel content, long offset, long size, boolean flush) throws Exception
	{
		if (flush)
			flushPendingImage();

		// calculate bounds
		FloatRectangle bounds = computeBounds(offset, size);

		getWriter().writeStartTag("div");
		getWriter().writeAttribute("class", _context.divClass());
		CssWriter css = new CssWriter();
		css.writePosition(bounds.getPackedOrigin());
		// An explicit pixel size is written only when options3 asks for it.
		if (_context.getOptions3().isVerifyPeer())
		{
			long rawSize = bounds.getPackedSize();
			css.writeInt("width", MathUtils.toInt(UnitConverter.pointsToPixels(Float.intBitsToFloat((int)rawSize))), "px");
			css.writeInt("height", MathUtils.toInt(UnitConverter.pointsToPixels(FloatBits.unpackY(rawSize))), "px");
		}
		// Inside a right-to-left group the embedded SVG is reset to left-to-right.
		if (isRightToLeft())
			css.writeProperty("direction", "ltr");
		addStyle(css);

		getWriter().writeStream(_context.embedSvg(content), true);
		getWriter().endIndentedElement();
	}

	@Override
	final void beginGroup(AttributedNode info) throws Exception
	{
		// Groups with no children are skipped here and in endGroup alike, so every push onto
		// _stack has exactly one matching pop.
		if (info.childCount() == 0)
			return;

		flushPendingImage();

		// The link opened here is closed by endGroup after the group div ends.
		beginLink(info.getValue(), false);

		getWriter().writeStartTag("div");
		getWriter().writeAttribute("class", _context.divClass());

		CssWriter css = new CssWriter();

		boolean isSingled = isSingleImageWrapper(info);

		// Single-image wrappers get no CSS transform; their bounds are mapped in computeBounds and
		// in the clip below instead.
		if (info.getTransform() != null && !isSingled)
		{
			css.writeBounds(info.getTransform());
		}

		if (NodeUtils.hasClip(info))
		{
			FloatRectangle bounds = getMeasurer().evaluate((Instruction)info.getSecondPart());

			if (info.getTransform() != null && isSingled)
			{
				bounds = GeometryBounds.transformBounds(bounds, info.getTransform());
			}

			// The clip height is one unit larger than the measured clip, so a clip 20 high becomes
			// 21.
			bounds = new FloatRectangle(bounds.getX(), bounds.getTop(), bounds.getWidth(), bounds.getHeight() + 1);
			css.writeClip(bounds);
		}

		_stack.push(info);
		// The outermost group always gets a z-index; nested groups get one, equal to their depth,
		// only when a direct child is a text item.
		if (_stack.size() == 1)
		{
			css.writeInt("z-index", _stack.size(), "");
		}
		else
		{
			boolean hasText = false;
			CompositeNode2 a = Adapters.cast(info, CompositeNode2.class);
			if (a != null)
			{
				for (int i = 0; i < a.childCount(); i++)
				{
					if (a.getChild(i) instanceof StyledTextItem)
					{
						hasText = true;
						break;
					}
				}
			}
			if (hasText)
				css.writeInt("z-index", _stack.size(), "");
		}
				
		if (info.isEnabled())
			css.writeProperty("direction", "rtl");
		addStyle(css);
		addTitleAttribute(false);
	}

	@Override
	final void endGroup(AttributedNode info) throws Exception
	{
		// Must mirror the empty-group test in beginGroup so _stack pops only what was pushed.
		if (info.childCount() == 0)
			return;

		flushPendingImage();

		getWriter().endElement();
		endLink(info.getValue());
		_stack.pop();
	}

	@Override
	final void writePicture(CloneableEvent instruction) throws Exception
	{
		flushPendingImage();

		FloatRectangle imageArea = instruction.getRange();
		// When a cursor is present, the image range is shifted by it before the bounds are
		// computed.
		if (instruction.getCursor() != null)
			imageArea = instruction.getCursor().translate(imageArea);
		// calculate bounds
		FloatRectangle bounds = computeBounds(imageArea.getPackedOrigin(), imageArea.getPackedSize());
		getWriter().writeStartTag("img");
		getWriter().writeAttribute("class", _context.imgClass());
		CssWriter css = new CssWriter();
		css.writePosition(bounds.getPackedOrigin());
		css.writeSize(bounds.getPackedSize());
		addStyle(css);
		// The src value is read from the buffer using the image data and the same cursor.
		getWriter().writeAttribute("src", getBuffer().readText(instruction.getData(), instruction.getCursor()));
		addTitleAttribute(true);
		getWriter().endIndentedElement();
	}

	@Override
	final void beginPage(PointMeasure info)
	{
		getWriter().writeStartTag("div");
		// The page div is left open; endPage closes it after flushing queued shapes.
		getWriter().writeAttribute("class", StringUtils5.format("{0} {1}", _context.divClass(), _context.pageClass()));
		CssWriter css = new CssWriter();
		css.writeSize(info.getSize());
		addStyle(css);
	}

	@Override
	final void writeText(StyledTextItem i) throws Exception
	{
		// Blank text writes nothing and leaves queued shapes queued.
		if (!StringUtils4.isNotBlank(i.getText()))
			return;

		flushPendingImage();

		// split is true when the item has a non-null, non-identity transform; a wrapper div then
		// carries that transform around the span.
		boolean split = i.getTransform() == null == false && !i.getTransform().isIdentity();
		if (split)
		{
			getWriter().writeStartTag("div");
			getWriter().writeAttribute("class", _context.divClass());
			CssWriter css = new CssWriter();
			css.writeBounds(i.getTransform());
			addStyle(css);
		}

		beginLink(i.getClip(), false);

		getWriter().writeStartTag("span");

		getWriter().writeAttribute("class", StringUtils5.format("{0} {1}", _context.spanClass(), _context.textClass(i.getFont())));
		CssWriter css = new CssWriter();

		// font size
		float size = i.getFont().getSizePoints();
		// 12pt is left unwritten, so only other sizes add a font-size rule.
		if (!MathUtils.isNearlyEqual(size, 12.0))
			css.writeFloat("font-size", size, "pt");

		// Transparent fill with a visible outline uses the outline color; otherwise the fill color
		// is used, and pure black is omitted.
		String color = CssValues.rgbaColor(i.getFillColor().isTransparent() && !i.getOutlineColor().isTransparent()
			? i.getOutlineColor() : i.getFillColor());
		if (!StringUtils5.equalsNullSafe(color, "#000000"))
			css.writeProperty("color", color);

		if (!MathUtils.isZero(i.getOutlineWidth()))
			css.writeFloat("letter-spacing", i.getOutlineWidth(), "pt");

		css.writePosition(i.getPackedPosition());

		// line height
		String family = i.getFont().getFontName();
		if (ArrayUtils3.containsString(fontNames, family))
			css.writeFloat("line-height", i.getFont().getSizePoints(), "pt");

		if (i.isVertical() != isRightToLeft())
			css.writeProperty("direction", i.isVertical() ? "rtl" : "ltr");

		String text;
		if (i.isVertical())
			text = CodePoints.toLowerCaseChars(i.getText());
		else
			text = i.getText();

		// remap single characters of the Symbol and Wingdings fonts
		String original = null;
		String family1 = i.getFont().getFontName();
		// Only a single-character text is remapped; if the lookup returns 0 for it, the text is
		// left unchanged.
		if (StringUtils4.isNotBlank(text) && text.length() <= 1)
		{
			SymbolSet font = null;
			if ("Symbol".equals(family1))
				font = SymbolSet.SYMBOL;
			else if ("Wingdings".equals(family1))
				font = SymbolSet.WINGDINGS;

			if (font != null && StringUtils4.isNotBlank(text))
			{
				StringBuilder sb = new StringBuilder(text.length());
				for (int k = 0; k < text.length(); k++)
				{
					int value = font.lookup(text.charAt(k));
					if (value == 0)
					{
						sb = null;
						break;
					}
					StringUtil.appendIfNotNull(sb, CodePoints.codePointToString(value));
				}
				if (sb != null)
				{
					original = sb.toString();
				}
			}
		}

		if (original != null)
		{
			css.writeProperty("font-family", "serif");
			text = original;
		}

		if (NodeUtils.hasShape(i.getShape()))
			css.writeClip(getMeasurer().evaluate((Instruction)i.getShape()));

		addStyle(css);

		getWriter().writeRaw(XmlDomUtil.escapeXml(text));

		getWriter().endIndentedElement();

		endLink(i.getClip());

		if (split)
		{
			getWriter().endIndentedElement();
		}

		// Destinations are added only for text that was not remapped.
		if (original == null)
			addDestinations(text, i.getFont(), i.isVertical());
	}
}
