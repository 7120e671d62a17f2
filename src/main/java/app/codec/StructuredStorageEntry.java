/*
 * Holds one 128-byte directory record of a structured storage file. An entry can be built blank,
 * as a storage or stream entry, or read from a DataReader. writeEntry emits the same 128-byte
 * layout: a 64-byte name area, name length, type, color, three links, a 16-byte class id, state
 * bits, two times, start sector, size and a zero word.
 */
package app.codec;

final class StructuredStorageEntry
{
	String name;
	int colorFlag;
	int entryType;
	int leftSibling;
	int rightSibling;
	int childId;
	Key2 clsid;
	int stateBits;
	long creationTime;
	long modifiedTime;
	long streamSize;
	boolean flagged;
	int startSector;

	StructuredStorageEntry()
	{
		this.entryType = 0;
		this.colorFlag = 1;
		this.leftSibling = -1;
		this.rightSibling = -1;
		this.childId = -1;
		this.clsid = Key2.EMPTY;
	}

	StructuredStorageEntry(String name, boolean isDir, Key2 clsid)
	{
		this();
		this.name = name;
		this.entryType = (isDir ? 5 : 1);
		this.clsid = clsid;
		this.startSector = (isDir ? -1 : 0);
	}

	StructuredStorageEntry(String name, long streamSize)
	{
		this();
		this.name = name;
		this.entryType = 2;
		this.streamSize = streamSize;
		this.startSector = -1;
	}

	/**
	 * This constructor does not call the default one, so on an early return the links are 0 and
	 * clsid is null.
	 */
	StructuredStorageEntry(DataReader reader) throws Exception
	{
		int position = ( int)reader.getChannel().getPosition();
		byte[] entryData = reader.readBytes(64);
		if (entryData.length < 64)
			return; // End of data.

		int length = reader.readUShort() & 0xFFFF;
		if (length > 64)
			return; // Invalid entry.

		// The stored length counts a 2-byte terminator, which is dropped when decoding.
		if (length > 0)
		{
			if (length > entryData.length)
				throw new IllegalStateException("The structured storage seems to be corrupt.");

			this.name = Charset2.getUnicode().decodeRange(entryData, 0, length - 2);
		}
		else
			this.name = null;
		this.entryType = reader.readByte() & 0xFF;
		if (this.entryType == 0)
		{
			// Entries of type 0 are skipped by jumping to the start of the next 128-byte record.
			reader.getChannel().setPosition(position + 128);
			return;
		}

		this.colorFlag = reader.readByte() & 0xFF;
		this.leftSibling = reader.readInt();
		this.rightSibling = reader.readInt();
		this.childId = reader.readInt();
		this.clsid = new Key2(reader.readBytes(16));
		this.stateBits = reader.readInt();
		this.creationTime = reader.readInt64();
		// If fewer than 20 bytes remain, the modified time, start sector and size keep their
		// defaults and the position is not moved on.
		if (StreamUtils2.canSkip(reader, 20))
		{
			this.modifiedTime = reader.readInt64();
			this.startSector = reader.readInt();
			this.streamSize = reader.readInt() & 0xFFFFFFFFL;
			reader.getChannel().setPosition(position + 128);
		}
	}

	final void writeEntry(BinaryWriter writer) throws Exception
	{
		byte[] buffer = new byte[64];
		int nameLength = 0;
		if (StringUtils4.isNotBlank(this.name))
		{
			byte[] bytes = Charset2.getUnicode().encodeString(this.name);
			// Names are limited to 62 encoded bytes so the terminator fits in the 64-byte area;
			// for example, 10 encoded bytes store a length of 12.
			if (bytes.length > 62)
				throw new IllegalStateException(StringUtils5.format("The name '{0}' is too long for writing to structured storage.", this.name));
			System.arraycopy(bytes, 0, buffer, 0, bytes.length);
			nameLength = bytes.length + 2;
		}
		writer.writeBytes(buffer);
		writer.writeShort((short)nameLength);
		writer.writeByte((byte)this.entryType);
		writer.writeByte((byte)this.colorFlag);
		writer.writeInt((int)(this.leftSibling & 0xFFFFFFFFL));
		writer.writeInt((int)(this.rightSibling & 0xFFFFFFFFL));
		writer.writeInt((int)(this.childId & 0xFFFFFFFFL));
		writer.writeBytes(this.clsid.getBytes());
		writer.writeInt((int)(this.stateBits & 0xFFFFFFFFL));
		writer.writeLong(this.creationTime);
		writer.writeLong(this.modifiedTime);
		writer.writeInt((int)(this.startSector & 0xFFFFFFFFL));
		writer.writeInt((int)this.streamSize);
		writer.writeIntLE(0);
	}
}
