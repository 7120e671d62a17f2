/*
 * Typed getters and setters over an IntHashMap whose keys are slot numbers and whose values are
 * lists of Integer. Most slots hold one value at item 0. Slot 18 holds two, size at item 0 and
 * offset at item 1, and is created as a two-item list by whichever of its setters runs first.
 * Reading a missing slot gives 0, clearing removes the slot, and toBytes passes the whole accessor
 * to CffDictCodec.encode.
 */
package app.codec;

import java.util.ArrayList;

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

	/**
	 * Slots set this way get a one-item list, so only item 0 exists in them.
	 */
	private void setSlot(int slot, int val)
	{
		putSlotItem(slot, val, 0, 1);
	}

	/**
	 * A missing slot reads 0; a present list too short for item throws IndexOutOfBoundsException.
	 */
	private int getSlot(int slot, int item)
	{
		ArrayList list = (ArrayList) table.get(slot);
		return list == null ? 0 : ((Integer) list.get(item));
	}

	/**
	 * A zero-filled list of litsSize entries is created only when the slot is missing. An existing
	 * list keeps its length, so item must fit it. For example, setPrivateOffset(5) on an empty table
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

	public final int getEncoding()
	{
		return getSlot(16, 0);
	}

	public final void clearPrivate()
	{
		clearSlot(18);
	}

	public final int getCharStrings()
	{
		return getSlot(17, 0);
	}

	public final int getFdSelect()
	{
		return getSlot(1237, 0);
	}

	public final void setFdArray(int val)
	{
		setSlot(1236, val);
	}

	public final void setSubrs(int val)
	{
		setSlot(19, val);
	}

	public final int getPrivateOffset()
	{
		return getSlot(18, 1);
	}

	public final void setPrivateSize(int val)
	{
		putSlotItem(18, val, 0, 2);
	}

	public final int getCharset()
	{
		return getSlot(15, 0);
	}

	public final void clearEncoding()
	{
		clearSlot(16);
	}

	public final void clearCharset()
	{
		clearSlot(15);
	}

	public final int getPrivateSize()
	{
		return getSlot(18, 0);
	}

	public final void setFdSelect(int val)
	{
		setSlot(1237, val);
	}

	/**
	 * Only presence of slot 1230 is checked; its stored value is not read.
	 */
	public final boolean hasRos()
	{
		return table.containsKey(1230);
	}

	/**
	 * Returns the live table, so changes made through it are seen by this accessor.
	 */
	public final IntHashMap getTable()
	{
		return table;
	}

	public final int getFdArray()
	{
		return getSlot(1236, 0);
	}

	public final void setEncoding(int val)
	{
		setSlot(16, val);
	}

	/**
	 * The buffer is closed in finally whether encoding succeeds or throws; the result is taken
	 * before that close.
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

	public final void setCharset(int val)
	{
		setSlot(15, val);
	}

	public final void setPrivateOffset(int val)
	{
		putSlotItem(18, val, 1, 2);
	}

	public final void setCharStrings(int val)
	{
		setSlot(17, val);
	}

	public final void clearSubrs()
	{
		clearSlot(19);
	}

	public final int getSubrs()
	{
		return getSlot(19, 0);
	}

}
