/*
 * Writes PostScript for filling, stroking and placing text to the stream's input writer. fill and
 * stroke wrap their output in gsave and grestore, so the paint and line settings they change do
 * not outlast the operation. Both of them return without writing anything for a null or empty
 * paint. A single PatternWriter is created lazily and shared by both to write the paint setup.
 */
package app.codec;

final class PsPathPainter
{
	PsPathPainter(EncodingCache stream)
	{
		this.stream = stream;
	}

	private PatternWriter getFillHelper()
	{
		if (this.fillHelper == null)
		{
			this.fillHelper = new PatternWriter(this.stream);
		}

		return this.fillHelper;
	}

	final void fill(ColorSpec fillPaint) throws Exception
	{
		if (fillPaint == null || fillPaint.isEmpty())
		{
			return;
		}

		this.stream.getInput().writeLine("gsave");
		getFillHelper().writePaint(fillPaint);
		this.stream.getInput().writeLine("fill");
		this.stream.getInput().writeLine("grestore");
	}

	final void stroke(FillRecord stroke) throws Exception
	{
		if (stroke == null || stroke.getBrush() == null || stroke.getBrush().isEmpty())
		{
			return;
		}

		this.stream.getInput().writeLine("gsave");
		getFillHelper().writePaint(stroke.getBrush());
		this.stream.getInput().writeNameLine("{0} setlinewidth",
			NumberText.formatFloatString(stroke.getWidth()));
		// Cap and join codes come from DashPatternUtil, and whether the cap code is non-zero is
		// passed on when the dash array is built.
		int lineCap = DashPatternUtil.mapLineCap(stroke);
		this.stream.getInput().writeNameLine("{0} setlinecap", Integer.toString(lineCap));
		int lineJoin = DashPatternUtil.mapLineJoin(stroke);
		this.stream.getInput().writeNameLine("{0} setlinejoin", Integer.toString(lineJoin));

		// The miter limit is written only for join style 3.
		if (stroke.getLineJoin() == 3)
		{
			this.stream.getInput().writeNameLine("{0} setmiterlimit", NumberText.formatFloatString(stroke.getMiterLimit()));
		}

		if (stroke.getDashStyle() != 0)
		{
			// Emits the dash array, a space, the dash offset and then setdash.
			float[] dashPattern = DashPatternUtil.getDashArray(stroke, lineCap != 0);
			this.stream.getInput().writeFloatArray(dashPattern);
			this.stream.getInput().writeSpace();
			this.stream.getInput().writeNameSpace(NumberText.formatFloatString(stroke.getDashOffset()));
			this.stream.getInput().writeLine("setdash");
		}

		this.stream.getInput().writeLine("stroke");
		this.stream.getInput().writeLine("grestore");
	}

	final void showText(StyledTextItem textShape) throws Exception
	{
		AffineTransform matrix;

		if (textShape.getTransform() != null)
		{
			matrix = textShape.getTransform().copy();
		}
		else
		{
			matrix = new AffineTransform();
		}

		// For symbolic fonts, the shape-derived transform is appended after the text's own
		// transform.
		if (textShape.getFont().isSymbolic())
		{
			AffineTransform shapeBasedMatrix = textShape.buildTransform();
			matrix.concatenate(shapeBasedMatrix);
		}

		// An identity matrix would change nothing, so it is not written.
		if (!matrix.isIdentity())
		{
			this.stream.getInput().writeMatrix(matrix);
		}

		if (NodeUtils.isTextItem(textShape))
		{
			// Only text items get a clip taken from their shape.
			this.stream.getInput().writeClip(textShape.getShape());
		}

		CMapEncoder cmap = this.stream.getEntry(textShape.getFont().getTrueTypeFont());
		this.stream.getInput().writeNameSpace(StringUtils5.format("/AW{0}", cmap.getCmapName()));
		this.stream.getInput().writeNameSpace(NumberText.formatFloatString(textShape.getFont().getSizePoints()));
		this.stream.getInput().writeLine("selectfont");
		// The position is packed into one long: its low 32 bits are the raw float bits of x, and
		// FloatPairUtil.unpackHigh supplies y.
		this.stream.getInput().writeFormattedLine("{0} {1} moveto",
			NumberText.formatFloat(Float.intBitsToFloat((int)textShape.getPackedPosition())),
			NumberText.formatFloat(FloatPairUtil.unpackHigh(textShape.getPackedPosition())));
		AffineTransform flipMatrix = new AffineTransform();
		// Scaling y by -1 flips the vertical axis after moveto; the fill color is set last.
		flipMatrix.scale(1.0F, -1.0F);
		this.stream.getInput().writeMatrix(flipMatrix);
		this.stream.getInput().writeNameLine("{0} setrgbcolor", PdfContentWriter.colorToString(textShape.getFillColor()));
	}

	private EncodingCache stream;
	private PatternWriter fillHelper;
}
