/*
 * Base for numbered document objects, each of which takes the next id from its FormFieldContext at
 * construction and is referred to as that number followed by " 0 R". write installs the encryption
 * lookup for that number as the codec's listener while the object and its content are written. It
 * clears the listener before afterWrite runs.
 */
package app.codec;

public abstract class PdfObject {

	private int number;
	private FormFieldContext document;
	
	protected PdfObject(FormFieldContext document) {
		super();
		this.document = document;
		number = document.nextId();
	}

	protected final DataCodec getParent() throws Exception {
		DataCodec parent = null;
		if (document.getSettings().hasEncryption()) parent = document.getSecurityHandler().lookup(number);
		return parent;
	}
	
	public final void write(Codec encoding) throws Exception {
		encoding.setListener(getParent());
		encoding.writeTo(this);
		writeContent(encoding.getDescriptor());
		encoding.close();
		encoding.setListener(null);
		afterWrite(encoding);
	}

	protected void afterWrite(Codec encoding) throws Exception {}
	
	protected abstract void writeContent(PdfContentWriter output) throws Exception;
	
	public final String getName() {
		return NumberText.formatIntPlainAlt(number) + " 0 R";
	}
	
	final FormFieldContext getDocument() {
		return document;
	}
	
	final int getNumber() {
		return number;
	}

}
