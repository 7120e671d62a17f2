/*
 * Writes a structure element dictionary holding its tag, its parent's name, any non-blank
 * alternate text and the inherited actions. setParent must be called before writeContent, because
 * writeContent reads the parent's name.
 */
package app.codec;

final class StructureElement extends ActionList
{
	private ActionList parent;
	private String tag;
	private String altText;

	public StructureElement(FormFieldContext context, String tag, String altText)
	{
		super(context);
		this.tag = tag;
		this.altText = altText;
	}

	@Override
	protected final void writeContent(PdfContentWriter writer) throws Exception
	{
		writer.beginDictionary();
		writer.writeNamedText("/Type", "/StructElem");
		writer.writeNamedText("/S", tag);
		writer.writeNamedText("/P", parent.getName());
		if (StringUtils4.isNotBlank(altText))
		{
			writer.writeOptionalString("/Alt", altText);
		}
		writeActions(writer);
		writer.endDictionary();
	}

	public final void setParent(ActionList parent)
	{
		this.parent = parent;
	}
}
