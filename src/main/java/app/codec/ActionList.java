/*
 * Collects child entries for a structure node and writes them as a PDF /K array. Each add method
 * wraps its argument in an ElementWriter (a marked-content reference, a structure element adapter
 * or an object reference), sets this list as the wrapper's owner and appends it. writeActions
 * emits the entries in insertion order, and afterWrite then passes the codec to each entry's
 * readFrom.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

abstract class ActionList extends PdfObject
{

    protected ActionList(FormFieldContext context)
    {
        super(context);
        actions = new ArrayList();
    }

    /** {@inheritDoc} */
    @Override
    protected void afterWrite(Codec codec) throws Exception
    {
        Iterator it = actions.iterator();
        while (it.hasNext())
        {
            ((ElementWriter)it.next()).readFrom(codec);
        }
    }

    public final void addContentReference(int markedContentTagId, String actualText)
    {
        ElementWriter elementWriter = new MarkedContentRef(
            markedContentTagId, actualText
        );
        elementWriter.setOwner(this);
        ArrayListUtil.addReturnIndex(actions, (Object) elementWriter);
    }

    public final void addElement(StructureElement element)
    {
        // The element gets this list as its parent before it is wrapped, and the wrapper gets this
        // list as its owner.
        element.setParent(this);
        ElementWriter kid = new WriteAdapter(element);
        kid.setOwner(this);
        ArrayListUtil.addReturnIndex(actions, kid);
    }

    protected final void writeActions(PdfContentWriter pdfContentWriter) throws Exception
    {
        // An empty list writes no /K key at all, not an empty array.
        if (actions.size() == 0)
        {
            return;
        }
        pdfContentWriter.writeRawString("/K [");
        Iterator it = actions.iterator();
        while (it.hasNext())
        {
            ((ElementWriter)it.next()).writeTo(pdfContentWriter);
            // Each entry is followed by a space, so two entries give "/K [a b ]".
            pdfContentWriter.writeSpace();
        }
        pdfContentWriter.writeRawString("]");
    }

    public final void addObjectReference(PdfObject pdfObject, String action)
    {
        ElementWriter elementWriter = new ObjectReference(
            pdfObject, action
        );
        elementWriter.setOwner(this);
        ArrayListUtil.addReturnIndex(actions, (Object) elementWriter);
    }

    private ArrayList actions;
}
