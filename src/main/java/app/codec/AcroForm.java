/*
 * Collects form field annotations by unique field name and writes them as one form dictionary.
 * Each add method wraps its source record in a field annotation, registers it on its page and
 * stores it under its name. writeContent emits /SigFlags (only after enableSignatures), a /Fields
 * array of each field's name followed by the signature name, and /DR when the default resources
 * hold anything. afterWrite then writes every stored field, in the same iteration order used for
 * /Fields.
 */
package app.codec;

import java.util.Iterator;

final class AcroForm extends PdfObject {

	private SortedArrayMap fields = new SortedArrayMap();
	private boolean hasSigFlags;
	private String signatureName;
	private PageResources defaultResources;

	AcroForm(FormFieldContext context) {
		super(context);
		defaultResources = new PageResources(context);
	}

	/**
	 * Adds the page's annotation reference first, then stores the field; a name already present
	 * throws IllegalArgumentException.
	 */
	private void addField(AnnotationBase field) {

		//Register
		field.getPage().addAnnotRef(field);

		//Field names must be unique
		if (this.fields.containsKey(field.getFieldName())) {
			throw new IllegalArgumentException("Names must be unique.");
		} else {
			this.fields.add(field.getFieldName(), field);
		}
	}

	@Override
	protected final void afterWrite(Codec stream) throws Exception {
		Iterator iterator = fields.valueCollection().iterator();
		while (iterator.hasNext()) {
			//Write each field
			((AnnotationBase) iterator.next()).write(stream);
		}
	}

	@Override
	protected final void writeContent(PdfContentWriter writer) throws Exception {
		//Write top-level elements
		writer.beginDictionary();
		if (hasSigFlags) {
			writer.writeIntEntry("/SigFlags", 2);
		}

		//Write the form fields
		StringBuilder buffer = new StringBuilder();
		// Builds the array text by hand, so fields named X and Y plus signature Z give "[ X Y Z
		// ]", and no fields give "[  ]".
		StringUtil.appendIfNotNull(buffer, "[ ");
		Iterator iterator = fields.valueCollection().iterator();
		while (iterator.hasNext()) {
			StringUtil.appendIfNotNull(buffer, ((AnnotationBase) iterator.next()).getName());
			StringUtil.appendIfNotNull(buffer, " ");
		}
		if (hasSigFlags) {
			StringUtil.appendIfNotNull(buffer, this.signatureName);
			StringUtil.appendIfNotNull(buffer, " ");
		}
		StringUtil.appendIfNotNull(buffer, " ]");
		writer.writeNamedText("/Fields", buffer.toString());

		//Write DR
		this.writeResources(writer, "/DR");
		writer.endDictionary();
	}

	/**
	 * When the default resources are empty, nothing is written, not even the key.
	 */
	final void writeResources(PdfContentWriter writer, String name) throws Exception {
		//We don't need to write anything if the set is empty
		if (!this.defaultResources.hasResources()) {
			return;
		}

		//Write the name
		writer.writeRawString(name);

		//Let the resources write the object
		this.defaultResources.writeResources(writer);
	}

	public final void addComboBox(TableRecord2 comboBox, PageWriter page) throws Exception {
		ChoiceField field = new ChoiceField(page, comboBox);

		this.addField(field);
	}

	/**
	 * Fonts come from the same default resources that writeResources emits as /DR.
	 */
	final AbstractPdfFont lookupFieldResource(SizedFont style) throws Exception{
		return this.defaultResources.createFont(style, null);
	}

	public final void addRichTextField(ArrayNode richText, PageWriter page) throws Exception {
		TextFieldAnnotation field = TextFieldAnnotation.createRichText(page, richText);

		this.addField(field);
	}

	public final void addTextField(TextRun2 textField, PageWriter page) throws Exception{
		TextFieldAnnotation field = TextFieldAnnotation.create(page, textField);

		this.addField(field);
	}

	public final void addCheckBox(TimedNode checkBox, PageWriter page) throws Exception {
		CheckboxAppearance field = new CheckboxAppearance(page, checkBox);

		this.addField(field);
	}

	/**
	 * Only the signature's name is kept, and a later call replaces it; the signature is never
	 * stored in the fields map, so afterWrite does not write it.
	 */
	public final void enableSignatures(SignatureAnnotation signature) {

		this.hasSigFlags = true;

		this.signatureName = signature.getName();
	}
}
