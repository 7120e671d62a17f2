package app.codec;

import java.util.ArrayList;

/**
 * Writes PDF text operators. BT/ET and an open TJ array stay open across calls, and the text
 * matrix is tracked so only changes are emitted.
 */
final class TextOperatorWriter
{
	private AffineTransform	textMatrix;
	private boolean	inText;
	private boolean	inArray;
	private FormFieldContext	writer;
	private PdfContentStream	content;
	private PageResources resources;
	private boolean	stateSaved;

	public TextOperatorWriter(FormFieldContext writer, PdfContentStream content, PageResources resources)
	{
		super();
		this.writer = writer;
		this.content = content;
		this.resources = resources;
	}

	private void endStateBlock() throws Exception
	{
		// Only a string opened while writing glyphs is closed, with the current font's delimiter.
		if	(!stateSaved)
			return;
		writer.getWriter().getState().getFont().getFontTable().visitHeader(content.getOutput());
		stateSaved = false;
	}

	private void applyFontIndex(int index) throws Exception
	{
		if	(writer.getWriter().isSameTextRenderMode(index))
			return;
		closeTextArray();
		writer.getWriter().setTextRenderMode(index, content);
	}

	private void applyStyle(ArgbColor clr, boolean forStroke) throws Exception
	{
		if	(writer.getWriter().isSameColor(clr, forStroke))
			return;
		closeTextArray();
		writer.getWriter().setColor(clr, forStroke, content, resources);
	}

	/**
	 * Every state change calls this first, because only kerning numbers and glyphs may go inside
	 * an open TJ array.
	 */
	private void closeTextArray() throws Exception
	{
		if	(!inArray)
			return;
		endStateBlock();
		content.writeToken("] TJ");
		inArray = false;
	}

	private void setTextMatrix(AffineTransform matrix) throws Exception
	{
		closeTextArray();
		content.writeMatrixOperator(matrix, "Tm");
		textMatrix = matrix;
	}

	private static boolean nearlyEqual(float a, float b)
	{
		return MathUtils.isWithin(a, b, 1e-3f);
	}

	// advances the tracked text matrix by an amount given in thousandths of the font size
	private void writeKerning(int glyphSize, float fontSize)
	{
		// For example, 500 at a 12 pt font moves the tracked x by 6.
		textMatrix.concatenate(new AffineTransform(1, 0, 0, 1, (glyphSize / 1000f) * fontSize, 0));
	}

	private static boolean sameMatrix(AffineTransform a, AffineTransform b)
	{
		return MathUtils.isNearlyEqual(a.getA(), b.getA()) && MathUtils.isNearlyEqual(a.getB(), b.getB()) &&
			MathUtils.isNearlyEqual(a.getC(), b.getC()) && MathUtils.isNearlyEqual(a.getD(), b.getD());
	}

	public final void writeText(StyledTextItem text)
		throws Exception
	{
		if	(!inText)
		{
			content.writeToken("BT");
			inText = true;
			// reset the text matrix
			textMatrix = new AffineTransform();
		}

		AbstractPdfFont pfont = resources.createFont(text.getFont(), text.getText());
		float fontSize = text.getFont().getSizePoints();
		if	(!writer.getWriter().isSameFont(pfont, fontSize))
		{
			closeTextArray();
			writer.getWriter().setFont(pfont, fontSize, content);
		}

		SizedFont fo = text.getFont();
		
		// The low 32 bits hold the x position as float bits, and the y position comes from
		// unpackHigh.
		long location = text.getAngleBits();
		final float a = 1;
		final float b = 0;
		// shear the glyphs when the font asks for it
		final float c = fo.isSymbolic() ? 0.34906584f : 0f;
		// d is -1, so the matrix flips the y axis.
		final float d = -1f;
		final float e = Float.intBitsToFloat((int)location);
		final float f = FloatPairUtil.unpackHigh(location);
		AffineTransform mx = new AffineTransform(a, b, c, d, e, f);

		// match current by a/b/c/d and by both translations
		AffineTransform cmx = textMatrix;
		final boolean matchCurrent =
			sameMatrix(mx, cmx) &&
			(nearlyEqual(mx.getTranslateX(), cmx.getTranslateX())) &&
			nearlyEqual(mx.getTranslateY(), cmx.getTranslateY());
		
		// a new matrix is only needed when a/b/c/d or the y translation differ; x is handled by kerning
		if	(!matchCurrent)
		{
			if	(!sameMatrix(mx, textMatrix))
			{
				setTextMatrix(mx);
			}
			else if	(!nearlyEqual(mx.getTranslateY(), textMatrix.getTranslateY()))
			{
				setTextMatrix(mx);
			}
		}
		
		boolean faceFill = !text.getFillColor().isTransparent();
		// bold faces are emulated by stroking the outline
		boolean faceStroke = !text.getOutlineColor().isTransparent() || fo.isBoldFace();
		
		if ( ! faceStroke)
		{
			// fill text only
			applyFontIndex(0);
			applyStyle(text.getFillColor(), false);
		}
		else
		{
			// bold emulation strokes with a width of size / 35
			final float lineWeight = (fo.isBoldFace() ? (fo.getSizePoints()/35) : 0.5f);
			
			// For example, a 14 pt bold face strokes at width 0.4, and a plain outline uses 0.5.
			ArgbColor lineColor = (text.getOutlineColor());
			if (fo.isBoldFace()) 
			{
				// Bold strokes in the fill color unless the fill is transparent.
				lineColor = (!text.getFillColor().isTransparent()) ? text.getFillColor() 
					: text.getOutlineColor();
			}
			if (faceFill)
			{
				// fill text, plus stroke
				applyFontIndex(2);
				applyStyle(text.getFillColor(), false);
			}
			else
			{
				// stroke text only
				applyFontIndex(1);
			}
				
			// set the line width if it differs from the current value
			if (!writer.getWriter().isSameLineWidth(lineWeight))
			{
				closeTextArray();
				writer.getWriter().setLineWidth(lineWeight, content);
			}
		
			// The stroke color is applied after the width, so both are set before any glyph is
			// written.
			applyStyle(lineColor, true);
		}
		
		if	(!inArray)
		{
			content.writeRaw("[");
			inArray = true;
		}
		float xpos = Float.intBitsToFloat((int)text.getAngleBits());
		// A text item carries no extra character spacing, so glyphs advance by their own widths.
		StyleHolder offsets = fo.layoutText(text.getText(), 0.0F);
		for (GlyphMetrics point : (ArrayList<GlyphMetrics>) offsets.getItems())
		{
			// This is the gap between the glyph's x position and the tracked matrix, in
			// thousandths of the font size. For example, a gap of 3 at 12 pt gives 250.
			float currentPoint = (xpos - textMatrix.getTranslateX());
			float cfontSize = fo.getSizePoints();
			int offset = MathUtils.toInt(currentPoint * 1000 / cfontSize);
			if	(offset != 0)
			{
				// Adjustments are written between the strings of the TJ array, so the open string
				// is closed first.
				endStateBlock();
				// the minus is just part of the PDF spec
				content.getOutput().writeFloat(-offset);
				// Keeps the tracked matrix in step with the position the adjustment moves to.
				writeKerning(offset, cfontSize);
			}
			
			if	(!stateSaved)
			{
				writer.getWriter().getState().getFont().getFontTable().visitFooter(content.getOutput());
				stateSaved = true;
			}
			float fontSize2 = text.getFont().getSizePoints();
			pfont.writeGlyph(point.getCount(), content.getOutput());

			// Advancing by the glyph width makes the next gap measure only extra spacing.
			writeKerning(pfont.scaleMetric(point.getWeight()), fontSize2);
			
			xpos += point.getOffsetX();
		}
	}
	
	/**
	 * Closes any open array and then the text object. Does nothing when no BT is open.
	 */
	public final void end() throws Exception
	{
		if	(!inText)
			return;
		closeTextArray();
		content.writeToken("ET");
		inText = false;
	}
}
