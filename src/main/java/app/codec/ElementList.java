/*
 * A list of LongPair over the items inherited from CultureBase. Adding and setting store a new
 * LongPair built from the argument, not the caller's object.
 */
package app.codec;

public final class ElementList extends CultureBase
{
	
	
	/** Create an empty list. */
	public ElementList()
	{
		super();
	}

	public final LongPair getItem(int index)
	{
		return (LongPair)items.get(index);
	}

	public final void addItem(LongPair newItem)
	{
		ArrayListUtil.addReturnIndex (items, new LongPair(newItem));
	}

	public final void setItem(int i, LongPair item)
	{
		items.set(i, new LongPair(item));
	}

	
	public ElementList(int i)
	{
		super(i);
	}	
}
