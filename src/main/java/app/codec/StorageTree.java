/*
 * Tracks entries keyed by their value, storages keyed by their index, and a list of created
 * streams, handing out ids from one counter.
 */
package app.codec;

import java.util.ArrayList;

final class StorageTree
{
	private int counter;
	private IntHashMap entryMap;
	private ArrayList entries;
	private IntHashMap streamMap;

	StorageTree()
	{
		this.counter = 0;
		this.entryMap = new IntHashMap();
		this.entries = new ArrayList();
		this.streamMap = new IntHashMap();
	}

	private int nextId()
	{
		// Post-increment starts ids at 0 and leaves counter as the next id, so getCounter reports
		// how many ids have been issued.
		return this.counter++;
	}

	public final int getCounter()
	{
		return this.counter;
	}

	public final Attribute2 getEntry(final int index)
	{
		return (Attribute2) this.entryMap.get(index);
	}

	public final void putEntry(final Attribute2 stamper)
	{
		this.entryMap.add(stamper.getValue(), stamper);
	}

	public final ArrayList getEntries()
	{
		return this.entries;
	}

	public final IntHashMap getStreamMap()
	{
		return this.streamMap;
	}

	public final FieldBinding getStorage(final int firstDirIndex)
	{
		return (FieldBinding) this.streamMap.get(firstDirIndex);
	}

	public final void addStorage(final FieldBinding storage)
	{
		this.streamMap.add(storage.getIndex(), storage);
		// Storages and streams share the counter, so calling createStream and then addStorage
		// gives ids 0 and 1.
		storage.getType().setStructParent(this.nextId());
	}

	public final SlotRegistry createStream(final String name)
	{
		final SlotRegistry result = new SlotRegistry(name, this.nextId(), this);
		ArrayListUtil.addReturnIndex(this.entries, result);
		return result;
	}
}
