/*
 * Keeps extensions in a Hashtable for lookup and a Vector of keys for order; toArray walks the
 * keys and fetches each extension from the table, so the resulting Extensions follow the Vector's
 * order.
 */
package app.codec;

import java.util.Hashtable;
import java.util.Vector;

public final class InsertionOrderedMap
{
	/**
	 * Emptiness is judged by the key list.
	 */
	public boolean isEmpty() {
		return this.order.isEmpty();
	}
	
	public Extensions toArray()
	{
		Extension[] inOrder = new Extension[
			this.order.size()
		];
		
		for (int i = 0, l = this.order.size();
			 i != l; ++i)
		{
			Object e = this.order.elementAt(i);
			
			Extension x = (Extension)this.entries.get(e);
			inOrder[i] = x;
		}
		return new Extensions(inOrder);
	}
	
	private Hashtable entries;
	private Vector order;

	public InsertionOrderedMap()
	{
		this.entries = new Hashtable();
		this.order   = new Vector();
	}
}
