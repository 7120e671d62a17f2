/*
 * Writes a TrueType font dictionary with WinAnsi encoding, followed by its separate font
 * descriptor.
 */
package app.codec;

/**
 * Writes the font dictionary of a TrueType font.
 */
public final class TrueTypeFontWriter extends AbstractPdfFont {

	private FontDescriptorWriter fontDescriptor;

	public TrueTypeFontWriter(FormFieldContext form, boolean embed, boolean subset, AbstractFilter parent) {
		super(form, embed, subset, new WinAnsiEncoding(), parent);
		this.fontDescriptor = new FontDescriptorWriter(form, this, parent);
	}

	@Override
	protected final void afterWrite(Codec ctx)
		throws Exception
	{
		super.afterWrite(ctx);
		// The descriptor is written after the base class's own post-write step.
		this.fontDescriptor.write(ctx);
	}

	@Override
	protected final void writeContent(PdfContentWriter w) throws Exception {
		w.beginDictionary();

		w.writeNamedText("/Type", "/Font");
		w.writeNamedText("/Subtype", "/TrueType");
		// The font name gets a leading slash to form the /BaseFont name.
		w.writeNamedText("/BaseFont", StringUtils5.format("/{0}", getFontName()));

		getFontTable().visitBody(w);

		getFontRecord().writeFilteredContent(w);
		
		// Refers to the descriptor by its name.
		w.writeNamedText("/FontDescriptor", this.fontDescriptor.getName());
		
		w.endDictionary();
	}
}
