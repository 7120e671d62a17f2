/*
 * Holds the state shared while form fields are written for one document. It passes through the
 * document's form, pages, fonts, security handler, metadata and listeners, and it keeps a
 * graphics-state writer, a storage buffer, field-name paths, a width value and an id counter.
 * nextId hands out ids, and makeUniqueName tracks the names already given out.
 */
package app.codec;

import java.util.HashMap;

public final class FormFieldContext
{
	private PdfDocument document;
	private GraphicsStateWriter graphicsStateWriter;
	private WriterSettings settings;
	/**
	 * Keys are the names makeUniqueName has returned; the values are always null, so the map works
	 * as a set.
	 */
	private HashMap usedNames;
	/**
	 * Starts at zero, so the first nextId call returns 1.
	 */
	private int lastId;
	private StorageTree storageTree;
	private float maxWidth;
	private PathBuilder3 fieldNames;

	public FormFieldContext(PdfDocument document, WriterSettings settings)
	{
		this.storageTree = new StorageTree();
		// Starts at the most negative finite float until setMaxWidth stores a width.
		this.maxWidth = -3.4028235E38F;
		this.fieldNames = new PathBuilder3();
		this.document = document;
		this.graphicsStateWriter = new GraphicsStateWriter();
		this.settings = settings;
		this.usedNames = new HashMap();
	}

	public final PathBuilder3 getFieldNames()
	{
		return this.fieldNames;
	}

	public final WriterSettings getSettings()
	{
		return this.settings;
	}

	final AcroForm getAcroForm()
	{
		return this.document.getAcroForm();
	}

	final GraphicsStateWriter getWriter()
	{
		return this.graphicsStateWriter;
	}

	final String getLanguage()
	{
		return this.document.getLanguage();
	}

	final PageTree getPages()
	{
		return this.document.getPages();
	}

	// Blank names fall back to a default; a name already seen gets the index appended.
	final String makeUniqueName(String name, int index)
	{
		if (!StringUtils4.isNotBlank(name)) {
			name = "AcroFormField";
		}
		if (this.usedNames.containsKey(name)) {
			// Only a name's first use is recorded: a second "Total" with index 4 becomes
			// "Total_4", and that suffixed form is never added to usedNames.
			name = StringUtils5.format("{0}_{1}", name, index);
		} else {
			this.usedNames.put(name, null);
		}
		return name;
	}

	final TreeRenderer getOutlines()
	{
		return this.document.getTreeRenderer();
	}

	final int nextId()
	{
		return ++this.lastId;
	}

	final FontManager getFontManager()
	{
		return this.document.getFontManager();
	}

	final void setMaxWidth(float width)
	{
		this.maxWidth = width;
	}

	final StandardSecurityHandler getSecurityHandler()
	{
		return this.document.getSecurityHandler();
	}

	final StorageTree getBuffer()
	{
		return this.storageTree;
	}

	final void logMessage(String message)
	{
		this.settings.getSchema().log(2, 5, message);
	}

	final float getMaxWidth()
	{
		return this.maxWidth;
	}

	final boolean isTagged()
	{
		return this.settings.getTagged();
	}

	final boolean isPdfA()
	{
		return this.settings.isPdfACompliant();
	}

	final DocumentMetadata getInfo()
	{
		return this.document.getInfo();
	}

	final ListenerRegistry getListeners()
	{
		return this.document.getListeners();
	}
}
