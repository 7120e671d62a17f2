package app.codec;

import java.util.ArrayList;

/**
 * Int-keyed table whose values are lists of ints. A missing key always reads as 0, and a clear
 * removes the whole list.
 */
final class ConfigAccessor
{
	private IntHashMap table;

	public ConfigAccessor(IntHashMap intHashMap)
	{
		this.table = intHashMap;
	}

	private void clearSlot(int slot)
	{
		table.remove(slot);
	}

	private void setSlot(int slot, int val)
	{
		putSlotItem(slot, val, 0, 1);
	}

	/**
	 * Returns 0 only when the slot is absent. An existing list shorter than item + 1 throws.
	 */
	private int getSlot(int slot, int item)
	{
		ArrayList list = (ArrayList) table.get(slot);
		return list == null ? 0 : ((Integer) list.get(item));
	}

	/**
	 * A zero-filled list of litsSize entries is created only when the slot is missing. An existing
	 * list keeps its length, so item must fit it. For example, setSlot18Item1(5) on an empty table
	 * stores [0, 5].
	 */
	private void putSlotItem(int slot, int val, int item, int litsSize)
	{
		if (!table.containsKey(slot))
		{
			ArrayList list = ArrayListUtil.intArrayToList(new int[litsSize]);
			table.put(slot, list);
		}
		ArrayList list = (ArrayList) table.get(slot);
		list.set(item, val);
	}

	public final int getSlot16()
	{
		return getSlot(16, 0);
	}

	public final void clearSlot18()
	{
		clearSlot(18);
	}

	public final int getSlot17()
	{
		return getSlot(17, 0);
	}

	public final int getSlot1237()
	{
		return getSlot(1237, 0);
	}

	public final void setSlot1236(int val)
	{
		setSlot(1236, val);
	}

	public final void setSlot19(int val)
	{
		setSlot(19, val);
	}

	public final int getSlot18Item1()
	{
		return getSlot(18, 1);
	}

	public final void setSlot18Item0(int val)
	{
		putSlotItem(18, val, 0, 2);
	}

	public final int getSlot15()
	{
		return getSlot(15, 0);
	}

	public final void clearSlot16()
	{
		clearSlot(16);
	}

	public final void clearSlot15()
	{
		clearSlot(15);
	}

	public final int getSlot18Item0()
	{
		return getSlot(18, 0);
	}

	public final void setSlot1237(int val)
	{
		setSlot(1237, val);
	}

	public final boolean hasSlot1230()
	{
		return table.containsKey(1230);
	}

	public final IntHashMap getTable()
	{
		return table;
	}

	public final int getSlot1236()
	{
		return getSlot(1236, 0);
	}

	public final void setSlot16(int val)
	{
		setSlot(16, val);
	}

	/**
	 * The buffer is closed even when encoding throws.
	 */
	public final byte[] toBytes() throws Exception
	{
		ByteBuffer2 writable = new ByteBuffer2();
		try
		{
			CffDictCodec.encode(new DataWriter(writable), this);
			return writable.toByteArray();
		}
		finally
		{
			writable.close();
		}
	}

	public final void setSlot15(int val)
	{
		setSlot(15, val);
	}

	public final void setSlot18Item1(int val)
	{
		putSlotItem(18, val, 1, 2);
	}

	public final void setSlot17(int val)
	{
		setSlot(17, val);
	}

	public final void clearSlot19()
	{
		clearSlot(19);
	}

	public final int getSlot19()
	{
		return getSlot(19, 0);
	}

}
