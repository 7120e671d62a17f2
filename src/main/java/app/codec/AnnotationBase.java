/*
 * Writes a form field as a PDF widget annotation dictionary and offers static helpers that emit
 * content-stream operators for text position, fonts, colors and filled rectangles. A subclass
 * supplies the field type code, extra flags and the value entries, which writeContent pulls in
 * while it builds the dictionary. setRect must be called before writeContent, because writeContent
 * reads the rectangle.
 */
package app.codec;

abstract class AnnotationBase extends PdfObject {
	
	private long objectNumber = 0;
	private int flags;
	private ArgbColor pageRef;
	private ArgbColor parentRef;
	private FloatRectangle rect;
	protected PageWriter page;
	private String fieldName;
	private boolean hidden;
	
	protected AnnotationBase(PageWriter page, AbstractSetting setting) {
		super(page.getDocument());
		// Combines the setting name with this object's number to get a name that is unique within
		// the document.
		this.fieldName = page.getDocument().makeUniqueName(setting.getName(), this.getNumber());
		this.objectNumber = setting.getDuration();
		// hidden takes isActive as it stands; getFlags maps true to no bits and false to bit 1.
		this.hidden = setting.isActive();
		this.pageRef = setting.getResolvedValue();
		this.parentRef = setting.getOriginalValue();
		this.page = page;
	}
	
	/**
	 * Writes a unit-scale matrix translated to x = 2, y = h; h = 10 gives 1 0 0 1 2 10 Tm.
	 */
	static protected void writeTextMatrix(PdfContentWriter writer, float h) throws Exception {
		writer.writeRawString("1 0 0 1 2 ");
		writer.writeFloat(h);
		writer.writeRawString(" Tm ");
	}

	static protected void writeTextOffset(PdfContentWriter writer, float y) throws Exception {
		writer.writeSpace();
		writer.writeFloat(0);
		writer.writeSpace();
		writer.writeFloat(y);
		writer.writeRawString(" Td ");
	}

	/**
	 * Fills the rectangle in fillColor, then paints over it in borderColor with x and top raised
	 * by 1 and right and bottom lowered by 2.
	 */
	static protected void writeBorderedRect(PdfContentWriter writer, FloatRectangle r, ArgbColor fillColor, ArgbColor borderColor) throws Exception {
		writeObjectRef(writer, fillColor, false);
		writer.writeFloat(r.getX());
		writer.writeSpace();
		writer.writeFloat(r.getTop());
		writer.writeSpace();
		writer.writeFloat(r.getRight());
		writer.writeSpace();
		writer.writeFloat(r.getBottom());
		writer.writeRawString(" re f ");
		writeObjectRef(writer, borderColor, false);
		writer.writeFloat(r.getX() + 1);
		writer.writeSpace();
		writer.writeFloat(r.getTop() + 1);
		writer.writeSpace();
		writer.writeFloat(r.getRight() - 2);
		writer.writeSpace();
		writer.writeFloat(r.getBottom() - 2);
		writer.writeRawString(" re f ");
	}

	static protected void writeObjectRef(PdfContentWriter writer, ArgbColor color, boolean asPattern) throws Exception {
		writer.writeNameSpace(formatPdfValue(color, asPattern));
	}
	
	static protected void writeTextShow(PdfContentWriter writer, String content, AbstractPdfFont font) throws Exception {
		font.writeString(content, writer);
		writer.writeRawString(" Tj ");		
	}

	
	/**
	 * ColorSpaceModel picks the model from the color; the converted components are followed by its
	 * channel name when asPattern is set, and by its code otherwise.
	 */
	private static String formatPdfValue(ArgbColor color, boolean asPattern) {
		ColorSpaceModel s = ColorSpaceModel.select(color);
		String code = null;
		if (asPattern) {
			code = s.getChannelName();
		}
		else {
			code = s.getCode();
		}
		return StringUtils5.format("{0} {1}", s.convertPixels(color), code);
	}


	protected final FloatRectangle getRect() {
		return rect;
	}

	/**
	 * Returns the font so the caller can encode text with it, which writeTextShow needs.
	 */
	protected final AbstractPdfFont writeFontReference(PdfContentWriter ps, SizedFont style) throws Exception {
		ps.writeRawString("/");
		AbstractPdfFont font = this.getDocument().getAcroForm().lookupFieldResource(style);
		ps.writeRawString(font.getValue());
		ps.writeSpace();
		ps.writeFloat(style.getSizePoints());
		ps.writeRawString(" Tf ");
		return font;
	}
	
	final ArgbColor getPageRef() {
		return pageRef;
	}
	
	protected final String buildFontSetting(SizedFont style, ArgbColor fontColor) throws Exception {
		AbstractPdfFont font = this.getDocument().getAcroForm().lookupFieldResource(style);
		return StringUtils5.format("{0} /{1} {2} Tf ", 
				formatPdfValue(fontColor, false), 
				font.getValue(), PdfContentWriter.floatToString(style.getSizePoints()));
	}

	@Override
	protected final void writeContent(PdfContentWriter ps) throws Exception {
		ps.beginDictionary();
		ps.writeNamedText("/Type", "/Annot");
		ps.writeNamedText("/Subtype", "/Widget");
		ps.writeNamedText("/P", page.getName());
		String ft = "";
		switch (this.getFieldType()) {
		case 0:
			ft = "/Btn";
			break;
		case 1:
			ft = "/Tx";
			break;
		case 2:
			ft = "/Ch";
			break;
		case 3:
			ft = "/Sig";
			break;
		default:
			throw new IllegalArgumentException("Parameter name: value");
		}
		ps.writeNamedText("/FT", ft);
		ps.writeIntEntry("/F", 4);
		// PDF y runs up from the bottom of the page, so y becomes page height minus the
		// rectangle's bottom: a height of 792 and a bottom of 100 give 692.
		ps.writeRectangle("/Rect", new FloatRectangle(rect.getX(), page.getPageHeight() - rect.getBottom(), rect.getWidth(), rect.getHeight()));
		// flags is a field, so bits accumulate over repeated writeContent calls; /Ff is omitted
		// when no bit is set.
		this.flags |= this.getFlags();
		if (flags != 0) {
			ps.writeIntEntry("/Ff", this.flags);
		}
		ps.writeOptionalString("/T", fieldName);
		this.writeFieldValue(ps);
		ps.endDictionary();
	}

	final String getFieldName() {
		return this.fieldName;
	}
	
	final PageWriter getPage() {
		return page;
	}
	
	protected final void setRect(FloatRectangle value) {
		rect = value;
	}
	
	final ArgbColor getParentRef() {
		return this.parentRef;
	}
	
	protected int getFlags() {
		return this.hidden ? 0 : 1;
	}
	
	public final long getObjectNumber() {
		return objectNumber;
	}
	
	protected abstract int getFieldType();
	
	protected abstract void writeFieldValue(PdfContentWriter ps) throws Exception;
	
}
