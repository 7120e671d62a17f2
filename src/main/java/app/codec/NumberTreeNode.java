/*
 * Collects IntOperation entries in a sparse array, each stored under its op code, and writes them
 * as the /Nums array of a dictionary, taking entries by index from zero to the array's count with
 * single spaces between them; the stored limit plays no part in writing.
 */
package app.codec;

final class NumberTreeNode extends PdfObject
{
	private SparseArray2 entries = new SparseArray2();
	private int limit;

	public NumberTreeNode(final FormFieldContext context)
	{
		super(context);
	}

	public final void setLimit(final int previewHeight)
	{
		this.limit = previewHeight;
	}

	@Override
    protected final void writeContent(final PdfContentWriter output) throws Exception
	{
		output.writeRawString("<</Nums [");

		for (int i = 0; i < this.entries.getCount(); i++)
		{
			((IntOperation) this.entries.get(i)).process(output);

			if (i != this.entries.getCount() - 1)
			{
				output.writeSpace();
			}
		}

		output.writeRawString("]>>");
	}

	public final void addEntry(final IntOperation entry)
	{
		this.entries.set(entry.getOpCode(), entry);
	}

	public final int getLimit()
	{
		return this.limit;
	}
}
