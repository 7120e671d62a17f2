/*
 * Writes an operator code followed by a bracketed list of action-list names, one slot per integer
 * index. setParent fills a sparse array keyed by index, and process then walks that array in index
 * order. Any index with no entry between 0 and the last key is written as null, so positions in
 * the output line up with the indices.
 */
package app.codec;

final class ActionArrayOperation extends IntOperation
{
    private SparseArray2 actions;

    public ActionArrayOperation(int operatorCode)
    {
        super(operatorCode);

        actions = new SparseArray2();
    }

    public final void setParent(int mcid, ActionList parent)
    {
        actions.set(mcid, parent);
    }

    @Override
    public final void process(PdfContentWriter output) throws Exception
    {
        output.writeNameSpace(NumberText.formatIntPlainAlt(getOpCode()));
        output.writeRawString("[");

        if (actions.getCount() > 0)
        {
            // The key at the final position sets the upper bound. For example, if the last key is
            // 2 and only keys 0 and 2 are set, the output is [nameA null nameC].
            var lastIndex = actions.keyAt(actions.getCount() - 1);

            for (int ix = 0; ix <= lastIndex; ix++)
            {
                if (actions.containsKey(ix))
                {
                    output.writeRawString(((ActionList) actions.get(ix)).getName());
                }
                else
                {
                    output.writeRawString("null");
                }

                // A space goes only between entries, so there is no space before the closing
                // bracket.
                if (ix != lastIndex)
                {
                    output.writeSpace();
                }
            }
        }

        output.writeRawString("]");
    }

}
