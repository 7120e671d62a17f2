/*
 * Builds the PDF appearance of a checkbox form field from a node's container rectangle and flag.
 * The constructor draws two form XObjects, off and on, both holding a bordered rectangle, and the
 * on one also gets a cross. writeFieldValue then names both in the /AP normal dictionary and sets
 * /AS to /On or /Off from the flag. afterWrite emits both XObjects after the base annotation.
 */
package app.codec;

final class CheckboxAppearance extends AnnotationBase {

	private FormXObject offAppearance;

	private FormXObject onAppearance;

	private boolean checked = false;

	CheckboxAppearance(PageWriter writer, TimedNode node) throws Exception {
		super(writer, node);

		this.checked = node.isFlagged();
		setRect(node.getContainer());

		// Bounds start at the origin with the annotation's width and height, and serve as the BBox
		// of both appearances.
		FloatRectangle bounds = new FloatRectangle(0f, 0f, getRect().getWidth(), getRect().getHeight());

		this.offAppearance = new FormXObject(getDocument());
		this.offAppearance.setBBox(bounds);
		this.offAppearance.setResources(new ByteBuffer2());

		PdfContentWriter pdf = new PdfContentWriter(this.offAppearance.getResources());

		writeBorderedRect(pdf, bounds, getPageRef(), getParentRef());

		this.onAppearance = new FormXObject(getDocument());
		this.onAppearance.setBBox(bounds);
		this.onAppearance.setResources(new ByteBuffer2());

		pdf = new PdfContentWriter(this.onAppearance.getResources());

		ArgbColor page = getPageRef();
		writeBorderedRect(pdf, bounds, page, getParentRef());
		writeObjectRef(pdf, page, true);

		// draw an x

		pdf.writeFloat(bounds.getX());
		pdf.writeSpace();
		pdf.writeFloat(bounds.getTop());
		pdf.writeRawString(" m ");
		pdf.writeFloat(bounds.getRight());
		pdf.writeSpace();
		pdf.writeFloat(bounds.getBottom());
		pdf.writeRawString(" l s ");

		pdf.writeFloat(bounds.getX());
		pdf.writeSpace();
		pdf.writeFloat(bounds.getBottom());
		pdf.writeRawString(" m ");
		pdf.writeFloat(bounds.getRight());
		pdf.writeSpace();
		pdf.writeFloat(bounds.getTop());
		pdf.writeRawString(" l s ");
	}

	@Override
	protected final void afterWrite(Codec codec) throws Exception {
		super.afterWrite(codec);
		this.onAppearance.write(codec);
		this.offAppearance.write(codec);
	}

	@Override
	protected final void writeFieldValue(PdfContentWriter writer) throws Exception {
		// The /DV default is written only for a checked box.
		if (this.checked) {
			writer.writeNamedText("/DV", this.checked ? "/On" : "/Off");
		}

		writer.writeRawString("/AP");
		writer.beginDictionary();

		// Normal appearances
		writer.writeRawString("/N");
		writer.beginDictionary();

		writer.writeNameSpace("/Off");
		writer.writeNameSpace(this.offAppearance.getName());
		writer.writeNameSpace("/On");
		writer.writeNameSpace(this.onAppearance.getName());
		writer.endDictionary();

		writer.endDictionary();
		writer.writeNamedText("/AS", this.checked ? "/On" : "/Off");
	}

	@Override
	protected final int getFieldType() {
		return 0;
	}

}
