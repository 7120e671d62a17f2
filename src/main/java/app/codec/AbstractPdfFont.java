/*
 * Describes a font for PDF output. The constructor derives a letter tag from the object number and
 * builds the full font name from it. The getters rescale the font file's metrics to thousandths of
 * an em. Glyph codes are first passed to the font record's writeByte and then to the visitor,
 * which emits them to the content writer.
 */
package app.codec;

import java.util.Iterator;

public abstract class AbstractPdfFont extends PdfObject implements Labeled {
	private boolean bold;
	private boolean italic;
	private Visitor2 visitor;
	private AbstractFilter fontRecord;
	private String subsetPrefix;
	private String fontName;

	protected AbstractPdfFont(FormFieldContext context, boolean bold, boolean italic, Visitor2 visitor,
			AbstractFilter fontRecord) {
		super(context);
		this.bold = bold;
		this.italic = italic;
		this.visitor = visitor;
		this.fontRecord = fontRecord;
		StringBuilder builder = new StringBuilder();
		StringUtil.appendIfNotNull(builder, "F");
		// After the +17 shift below, a digit '0' becomes 'A' and '9' becomes 'J', so the tag is
		// "F" followed only by capital letters.
		String digits = StringUtils5.format("{0:D5}", new Object[]{this.getNumber()});

		// Shift each digit into the letter range to build the subset tag
		int index;
		for (index = 0; index < digits.length(); ++index) {
			builder.append((char) (digits.charAt(index) + 17));
		}

		this.subsetPrefix = builder.toString();
		builder = new StringBuilder();
		// The tag and "+" are prefixed only when the settings are not read-only and the font
		// record is active. For example, a tag FAAABC with display name "Foo Sans" in bold gives
		// "FAAABC+Foo#20Sans,Bold", and without the prefix it gives "Foo#20Sans,Bold".
		if (!this.getDocument().getSettings().getReadOnly() && this.fontRecord.isActive()) {
			StringUtil.appendIfNotNull(builder, this.subsetPrefix);
			StringUtil.appendIfNotNull(builder, "+");
		}

		StringUtil.appendIfNotNull(builder, this.fontRecord.getDocument().getDisplayName());
		boolean isBold = this.bold;
		boolean isItalic = this.italic;
		if (isBold && isItalic) {
			StringUtil.appendIfNotNull(builder, ",BoldItalic");
		} else if (isBold) {
			StringUtil.appendIfNotNull(builder, ",Bold");
		} else if (isItalic) {
			StringUtil.appendIfNotNull(builder, ",Italic");
		}

		this.fontName = StringUtil.replaceAll(builder, " ", "#20").toString();
	}

	/**
	 * Converts font units to thousandths of an em: 1024 units at 2048 units per em gives 500.
	 */
	static int scaleToThousandths(int metricValue, int unitsPerEm) {
		return MathUtils.toInt(1.0E3D * (double) metricValue / (double) unitsPerEm);
	}

	public final int getDescent() {
		// Returns the scaled descent with its sign flipped; for example, -200 at 1000 units per em
		// gives 200.
		return -this.scaleMetric(this.fontRecord.getDocument().getDescent());
	}

	public final int getAscent() {
		return this.scaleMetric(this.fontRecord.getDocument().getAscent());
	}

	final int scaleMetric(int value) {
		return scaleToThousandths(value, this.fontRecord.getDocument().getUnitsPerEm());
	}

	public final Visitor2 getFontTable() {
		return this.visitor;
	}

	public final int getFlags() {
		// Bit 32 is always set. Style flag bit 2 adds 64 and bit 1 adds 262144, so style flags of
		// 3 give 262240.
		return 32 | ((this.fontRecord.getDocument().getStyleFlags() & 2) != 0 ? 64 : 0)
				| ((this.fontRecord.getDocument().getStyleFlags() & 1) != 0 ? 262144 : 0);
	}

	public final int getStemVertical() {
		// Returns the scaled cap height.
		return this.scaleMetric(this.fontRecord.getDocument().getCapHeight());
	}

	public final String getFontName() {
		return this.fontName;
	}

	final AbstractFilter getFontRecord() {
		return this.fontRecord;
	}

	@Override
	public final String getValue() {
		return this.subsetPrefix;
	}

	public final float getWeightFactor() {
		return this.fontRecord.getDocument().getItalicAngle();
	}

	public final void writeGlyph(int id, PdfContentWriter w) throws Exception {
		this.fontRecord.writeByte(id);
		this.visitor.visitItem(id, w);
	}

	/**
	 * Every code point is passed to the font record before any output is written. A fresh iterator
	 * is then needed because the first is used up. The visitor sees visitFooter, then one
	 * visitItem per code point, then visitHeader; for empty text it gets only the footer and
	 * header calls.
	 */
	public final void writeString(String text, PdfContentWriter w) throws Exception {
		Iterator iterator = (new CodePointIterator(text)).iterator();

		while (iterator.hasNext()) {
			int codePoint = ((Integer) iterator.next()).intValue();
			this.fontRecord.writeByte(codePoint);
		}

		this.visitor.visitFooter(w);
		iterator = (new CodePointIterator(text)).iterator();

		while (iterator.hasNext()) {
			this.visitor.visitItem(((Integer) iterator.next()).intValue(), w);
		}

		this.visitor.visitHeader(w);
	}

	public final FloatRectangle getBoundingBox() {
		FontFile file = this.fontRecord.getDocument();
		// Width and height are the scaled extents xMax - xMin and yMax - yMin, not the maxima
		// themselves.
		return new FloatRectangle(this.scaleMetric(file.getXMin()),
				this.scaleMetric(file.getYMin()),
				this.scaleMetric(file.getXMax() - file.getXMin()),
				this.scaleMetric(file.getYMax() - file.getYMin()));
	}
}
