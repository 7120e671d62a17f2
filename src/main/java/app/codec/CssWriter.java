/*
 * Builds CSS text in a StringBuilder, one declaration or brace at a time. Every write goes through
 * separate, which in pretty mode starts a new line indented by one tab per open block and
 * otherwise inserts a single space. openBlock and closeBlock must be paired to keep the indent
 * level right.
 */
package app.codec;

final class CssWriter
{
	private StringBuilder buffer;
	private int indentLevel;
	private boolean pretty;

	CssWriter()
	{
		this(false);
	}

	CssWriter(boolean pretty)
	{
		this.buffer = new StringBuilder();
		this.pretty = pretty;
	}

	/**
	 * Clamps at zero so an unmatched closeBlock cannot produce a negative tab count.
	 */
	private void setIndent(int value)
	{
		this.indentLevel = value;
		if (value < 0)
			this.indentLevel = 0;
	}

	static String formatLength(double value, String units)
	{
		String sv = NumberText.formatDoubleDigits(value, 2);
		return StringUtils5.format("{0}{1}", sv, units);
	}

	private void separate()
	{
		boolean non_empty = buffer.length() > 0;
		if (pretty)
		{
			if (non_empty)
				buffer.append("\r\n");

			StringUtil.appendChars(buffer, '\t', indentLevel);
		}
		else
		{
			if (non_empty)
				buffer.append(' ');
		}
	}

	final void writeClip(FloatRectangle rect)
	{
		// Arguments follow the CSS rect order top, right, bottom, left, with the rectangle's x
		// used as the left edge.
		String value = StringUtils5.format("rect({0}pt,{1}pt,{2}pt,{3}pt)", 
				NumberText.formatDoubleDigits(rect.getTop(), 2),
				NumberText.formatDoubleDigits(rect.getRight(), 2),
				NumberText.formatDoubleDigits(rect.getBottom(), 2),
				NumberText.formatDoubleDigits(rect.getX(), 2)
				);

		writeProperty("clip", value);
	}

	final void writeSize(long v)
	{
		// The low 32 bits of v carry the width as raw float bits.
		writeFloat("width", Float.intBitsToFloat((int) v), "pt");
		writeFloat("height", FloatBits.unpackY(v), "pt");
	}

	final void writePosition(long v)
	{
		writeFloat("left", Float.intBitsToFloat((int)v), "pt");
		writeFloat("top", FloatPairUtil.unpackHigh(v), "pt");
	}

	@Override
	public final String toString() {
		return this.buffer.toString();
	}

	final void openBlock(String selector)
	{
		separate();
		StringUtil.appendIfNotNull(buffer, selector);

		StringUtil.appendIfNotNull(buffer, " {");
		setIndent(this.indentLevel + 1);
	}

	final void closeBlock()
	{
		// Lowering the indent before separate puts the closing brace at the same depth as its
		// selector.
		setIndent(this.indentLevel - 1);
		separate();
		StringUtil.appendIfNotNull(buffer, "}");
	}

	final void writeBounds(AffineTransform xform)
	{
		// Translation is written as left and top, and only when it is non-zero.
		double xtv = xform.getTranslateX();
		if (!MathUtils.isZero(xtv))
			writeFloat("left", (float) xtv, "pt");

		double ytv = xform.getTranslateY();
		if (!MathUtils.isZero(ytv))
			writeFloat("top", (float) ytv, "pt");

		// Keeps only the scale and shear parts; when they are not the identity, the matrix is
		// written under each vendor-prefixed name and under the standard transform.
		AffineTransform st = new AffineTransform(xform.getScaleX(), xform.getShearY(), xform.getShearX(),
				xform.getScaleY(), 0.0F, 0.0F);

		boolean identidy = st.isIdentity();
		if (!identidy)
		{
			String sv = CssValues.matrixValue(st, 2);
			writeProperty("-webkit-transform", sv);
			writeProperty("-moz-transform", sv);
			writeProperty("-ms-transform", sv);
			writeProperty("-o-transform", sv);
			writeProperty("transform", sv);
		}
	}

	final void writeProperty(String name, String value)
	{
		separate();
		StringUtil.appendIfNotNull(buffer, name);
		buffer.append(':');
		StringUtil.appendIfNotNull(buffer, value);
		buffer.append(';');
	}

	final void writeFloat(String name, float value, String units)
	{
		String sv = formatLength(value, units);
		writeProperty(name, sv);
	}

	final void writeInt(String name, int value, String units)
	{
		String sv = StringUtils5.format("{0}{1}", NumberText.formatIntPlainAlt(value), units);
		writeProperty(name, sv);
	}
}
