/*
 * An ordered, growable list of Node2 objects backed by an ArrayList, offering index access,
 * membership tests and iteration in insertion order.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PdfObjectList implements Iterable<Node2>
{
	private List<Node2> objects = new ArrayList<Node2>();

	public final Node2 getObject(int index)
	{
		// Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
		return this.objects.get(index);
	}

	public final void clear()
	{
		this.objects.clear();
	}

	public final int getCount()
	{
		return this.objects.size();
	}

	@Override
	public final Iterator<Node2> iterator()
	{
		return this.objects.iterator();
	}

	public final void addObject(Node2 obj)
	{
		this.objects.add(obj);
	}

	public final boolean containsObject(Node2 value)
	{
		return this.objects.contains(value);
	}
}
