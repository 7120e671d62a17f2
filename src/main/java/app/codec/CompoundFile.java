/*
 * Reads and writes a compound file, which is a sector-based container holding a tree of storages
 * and streams. The stream constructor parses the header, decodes and checks the FAT, and loads the
 * mini FAT and the directory. getRootStorage then walks the directory into a DocumentStorage tree,
 * while getStream and hasEntry look names up directly. write goes the other way: it flattens
 * rootStorage into directory entries, writes the streams, mini stream, mini FAT, directory and
 * FAT, and writes the header last. The header, fat, miniFat, miniStream, directory and source
 * fields are state shared by whichever path ran last.
 */
package app.codec;

/**
 Represents Microsoft Office Compound File binary file format stream.
*/
public final class CompoundFile
{
	/**
	 * Used for writing: it only keeps the storage tree, and nothing is read or written until write
	 * is called.
	 */
	public CompoundFile(DocumentStorage rootStorage)
	{
		this.rootStorage = rootStorage;
	}

	/**
	 * Null after the stream constructor until getRootStorage builds it from the directory; the
	 * other constructors set it at once.
	 */
	private DocumentStorage rootStorage;

	/**
	 * Flattens a storage tree into directory entries in depth-first order. The first call, with
	 * parent null, adds the root at index 0. childId is the index the first child will take, and
	 * rightSibling is the size of directory after that child's whole subtree was appended.
	 * Example: a root with children A (holding stream X) and B gives 0 root, 1 A, 2 X, 3 B, with
	 * root.childId 1, A.childId 2 and A.rightSibling 3.
	 */
	private void readEntries(DocumentStorage documentStorage, StructuredStorageEntry parent) throws Exception 
	{
		if (parent == null)
		{
			parent = new StructuredStorageEntry("Root Entry", true, documentStorage.getEntryType());
			directory.add(parent);
		}

		if (documentStorage.getCount() > 0)
			parent.childId = directory.size();
		for (int i = 0; i < documentStorage.getCount(); i++)
		{
			StructuredStorageEntry entry;
			String name = (String)documentStorage.keyAt(i);
			Object storage = documentStorage.valueAt(i);
			// A value that adapts to DocumentStorage is treated as a storage even if it also
			// adapts to ByteChannel.
			DocumentStorage childStorage = Adapters.adapt(storage, DocumentStorage.class);
			ByteChannel stream = Adapters.adapt(storage, ByteChannel.class);
			if (childStorage != null)
			{
				entry = new StructuredStorageEntry(
					name,
					false,
					childStorage.getEntryType());
				directory.add(entry);
				readEntries(childStorage, entry);
			}
			else
			{
				if (stream != null)
				{
					entry = new StructuredStorageEntry(name, stream.getLength());
					directory.add(entry);
					// The data is copied now so the start sector is known: small streams go to
					// miniStream and the rest go to source.
					entry.startSector = writeStreamSectors(stream, false);
				}
				else
					throw new IllegalStateException("Unknown object in memory storage.");
			}

			if (i < documentStorage.getCount() - 1)
				entry.rightSibling = directory.size();
		}
	}

	/**
	 * Only these leading bytes are compared by hasSignature.
	 */
	static private byte[] signature = new byte[] { (byte)0xD0, (byte)0xCF, (byte)0x11, (byte)0xE0 };

	private CompoundHeader header;
	/**
	 * Main allocation table; it is decoded from source when reading and filled and encoded when
	 * writing.
	 */
	private BlockEncoder2 fat;
	private TableBuilder miniFat;
	/**
	 * On write it collects small streams; on read it is loaded once, on the first small-stream
	 * read, from the root entry's chain.
	 */
	private ByteBuffer2 miniStream;
	/**
	 * Index 0 is the root entry, and the sibling and child links are indices into this list.
	 */
	private ArchiveBuilder directory;
	private ByteChannel source;

	/**
	Reads the directory entries by following the directory sector chain in the FAT.
	*/
	private void loadFat() throws Exception
	{
		directory = new ArchiveBuilder();
	
		DataReader reader = new DataReader(source, Charset2.getUnicode());

		// Follows the directory chain through the FAT until the end-of-chain marker -2.
		int sid = header.firstDirectorySector;

		KeyedSet ids = new KeyedSet();
		while (sid != -2)
		{
			source.setPosition(SectorOffsets.toOffset(sid, true));

			// Each directory sector yields four entries, so entry index = chain position * 4 +
			// slot.
			for (int i = 0; i < 4; i++)
				directory.add(new StructuredStorageEntry(reader));

			// Visited ids are stored as unsigned longs so that a chain revisiting a sector fails
			// instead of looping forever.
			ids.add(sid & 0xFFFFFFFFL);
			sid = fat.getEntry(sid);
			if (ids.contains(sid & 0xFFFFFFFFL))
				throw new IllegalStateException("The structured storage file seems to be corrupt. FAT contains cycles.");
		}
	}

	/**
	Builds the storage tree from the directory entries; flagged entries have already been visited.
	*/
	private void walkDirectory(StructuredStorageEntry entry, DocumentStorage storage) throws Exception
	{
		while (true)
		{
			// The flag stops the walk at an entry already seen, so cyclic links end the walk.
			if (!entry.flagged)
				entry.flagged = true;
			else
				break;

			// Type 0 ends the branch, types 1 and 5 are storages, type 2 is a stream, and any
			// other type is rejected.
			switch(entry.entryType)
			{
				case 0:
					return;
				case 1:
				case 5:
					DocumentStorage childStorage = new DocumentStorage(entry.clsid);
					// The first type-5 entry, seen while there is no root yet, becomes rootStorage
					// instead of going under a parent; this is why getRootStorage may pass a null
					// storage.
					if (entry.entryType == 5 && rootStorage == null)
						rootStorage = childStorage;
					else
						storage.putStorage(entry.name, childStorage);

					StructuredStorageEntry childEntry = directory.resolveLink(entry, entry.childId);
					if (childEntry != null)
						walkDirectory(childEntry, childStorage);
					break;
				case 2:
					storage.putStream(entry.name, readStreamData(entry.startSector, (int)entry.streamSize, (int)entry.streamSize, false));
					break;
				default:
					throw new IllegalStateException("Unknown type of directory entry in the structured storage.");
			}

			// Left siblings recurse, but right siblings continue this loop, so a long right chain
			// adds no stack depth.
			StructuredStorageEntry leftSibling = directory.resolveLink(entry, entry.leftSibling);
			if (leftSibling != null)
				walkDirectory(leftSibling, storage);

			StructuredStorageEntry rightSibling = directory.resolveLink(entry, entry.rightSibling);
			if (rightSibling == null)
				break;
			entry = rightSibling;
		}
	}

	/**
	 * Reads min(streamSize, maxLength) bytes along a sector chain: from source in 0x200-byte
	 * sectors via fat when useFat is set or the size is above the mini cutoff, otherwise from
	 * miniStream in 0x40-byte sectors via miniFat. Example: 1000 bytes from source copies 512 and
	 * then 488, and the next pass breaks on zero remaining.
	 */
	private ByteBuffer2 readStreamData(int sectorId, int streamSize, int maxLength, boolean useFat)
		throws Exception
	{
		int bufferSize = Math.min(streamSize, maxLength);
		ByteBuffer2 bytes = new ByteBuffer2(bufferSize);
		bytes.setLength(bufferSize);

		int copiedLength = 0;
		boolean sourceIsStream = useFat || header.isAboveMiniCutoff(streamSize);
		if (!sourceIsStream)
		{
			// The mini stream itself is read through the FAT starting at the root entry's start
			// sector, and it is cached.
			StructuredStorageEntry entry = directory.get(0);
			if (entry.startSector != -1 && miniStream == null)
				miniStream = readStreamData(entry.startSector, (int)entry.streamSize, (int)entry.streamSize, true);
			// With no mini FAT or no mini stream, a small stream comes back empty.
			if (header.getMiniFatSize() == 0 || miniStream == null)
			{
				bytes.setLength(0);
				return bytes;
			}
		}

		TableBuilder sat = sourceIsStream ? fat : miniFat;
		ByteChannel stream = sourceIsStream ? source : miniStream;

		int sectorLength = sourceIsStream ? 0x200 : 0x40;

		long streamPosition = stream.getPosition();
		while (sectorId != -2 && sectorId != -1)
		{
			long targetPosition = SectorOffsets.toOffset(sectorId, sourceIsStream);
			// Seeks only when the next sector does not follow on from the current position.
			if (streamPosition != targetPosition)
			{
				stream.setPosition(targetPosition);
				streamPosition = targetPosition;
			}

			int remainingLength = bufferSize - copiedLength;
			if (remainingLength == 0)
				break;

			int sectorCopyLength = Math.min(sectorLength, remainingLength);
			stream.read(bytes.getBuffer(), copiedLength, sectorCopyLength);
			copiedLength += sectorCopyLength;
			streamPosition += sectorCopyLength;

			// Ids are compared unsigned, so a negative id other than the end markers also stops
			// the read instead of indexing out of range.
			if ((sectorId & 0xFFFFFFFFL) >= sat.size())
				break;

			sectorId = sat.getEntry(sectorId);
		}

		return bytes;
	}

	private void validateFat()
	{
		// Passes if any of the first ten entries (fewer if the FAT is shorter) is nonzero; an
		// empty FAT gives validCount 0 and is rejected.
		int validCount = Math.min(10, fat.size());
		boolean validEntryFound = false;
		for (int i = 0; (i & 0xFFFFFFFFL) < validCount; i++)
		{
			if (fat.getEntry(i) != 0)
			{
				validEntryFound = true;
				break;
			}
		}

		if (!validEntryFound)
			throw new IllegalStateException("The FAT in the structured storage document seems to be corrupted.");
	}

	public static byte[] getSignature()
	{
		return signature;
	}

	public static boolean isCompoundFile(ByteChannel stream) throws Exception
	{
		// Restores the position after peeking, so the caller's stream is left where it was.
		long initialPosition = stream.getPosition();
		byte[] data = new byte[signature.length];
		int dataLength = stream.read(data, 0, data.length);
		stream.setPosition(initialPosition);
		return hasSignature(data, dataLength);
	}

	public static boolean hasSignature(byte[] data, int count)
	{
		// A short read returns false before any byte is compared.
		if (count < signature.length)
			return false;
		else
			return data[0] == signature[0]
				&& data[1] == signature[1]
				&& data[2] == signature[2]
				&& data[3] == signature[3];
	}

	private int writeStreamSectors(ByteChannel sourceStream, boolean useFat) throws Exception
	{
		MutableInt sectorCount = new MutableInt(0);
		return writeSectors(sourceStream, useFat, sectorCount);
	}

	/**
	 * Appends sourceStream to the target and chains its sectors consecutively. It returns the
	 * start id, or -2 for an empty stream, with no table entries added. Example: 1300 bytes to the
	 * main file gives ceilDiv(1300, 512) = 3, so the entries start+1, start+2 and then -2 are
	 * added.
	 */
	private int writeSectors(ByteChannel sourceStream, boolean useFat, MutableInt sectorCount) throws Exception
	{
		sectorCount.setValue(0);
		if (sourceStream.getLength() == 0)
		{
			return -2;
		}

		// Streams above the mini stream cutoff always go to the regular FAT.
		useFat = useFat || header.isAboveMiniCutoff(sourceStream.getLength());
		TableBuilder sat = useFat ? fat : miniFat;

		ByteChannel stream = useFat ? source : miniStream;
		int sectorLength = useFat ? 0x200 : 0x40;

		long streamPosition = stream.getPosition();
		// The start sector comes from the target's current position, so the copy has to follow
		// immediately.
		int startSectorId = SectorOffsets.toIndex(streamPosition, useFat);

		sourceStream.setPosition(0);
		StreamUtils2.copyStream(sourceStream, stream);

		StreamUtils2.ensureLength(stream, sectorLength);
		sectorCount.setValue(MathUtils.ceilDiv(sourceStream.getLength(), sectorLength));

		for (int i = 1; (i & 0xFFFFFFFFL) < sectorCount.getValue(); i++)
			sat.addEntry((int)((startSectorId & 0xFFFFFFFFL) + (i & 0xFFFFFFFFL)));
		sat.addEntry(-2);

		return startSectorId;
	}

	public final void write(ByteChannel stream) throws Exception
	{
		source = stream;
		// The first 0x200 bytes are left for the header, which is written only once every start
		// sector is known.
		source.setPosition(0x200);

		CompoundHeader header = this.header = new CompoundHeader();
		fat = new BlockEncoder2(source, header);
		miniFat = new TableBuilder();
		miniStream = new ByteBuffer2();
		directory = new ArchiveBuilder();

		// Besides filling directory, this writes large streams into source and small ones into
		// miniStream.
		readEntries(rootStorage, null);

		if (miniStream.getLength() > 0L)
		{
			// The mini stream is written through the FAT and recorded on the root entry; the mini
			// FAT follows as a FAT stream, and its sector count goes into the header.
			directory.get(0).startSector = writeStreamSectors(miniStream, true);
			directory.get(0).streamSize = miniStream.getLength();
			MutableInt sectorCount = new MutableInt(0);
			header.firstMiniFatSector = writeSectors(miniFat.toByteBuffer(), true, sectorCount);
			header.numMiniFatSectors = sectorCount.getValue();
		}
		else
		{
			header.firstMiniFatSector = -2;
		}

		// The directory is serialized only after every start sector has been set on its entries.
		header.firstDirectorySector = writeStreamSectors(directory.serialize(), true);

		// Must follow every writeSectors call, since each of them adds FAT entries.
		fat.encode();

		source.setPosition(0L);
		BinaryWriter writer = new BinaryWriter(source, Charset2.getUnicode());
		// Header fields follow in a fixed order, starting with the signature constant and a
		// 16-byte zero block.
		writer.writeLong(-2226271756974174256L);
		writer.writeBytes(new byte[16]);
		writer.writeShort((short)(header.minorVersion & 0xFFFF));
		writer.writeShort((short)(header.majorVersion & 0xFFFF));
		writer.writeShort((short)-2);
		writer.writeShort((short)(header.sectorShift & 0xFFFF));
		writer.writeShort((short)(header.miniSectorShift & 0xFFFF));
		writer.writeShortLE((short)0);
		writer.writeIntLE(0);
		writer.writeIntLE(header.numDirectorySectors);
		writer.writeIntLE(header.numFatSectors);
		writer.writeInt((int)(header.firstDirectorySector & 0xFFFFFFFFL));
		writer.writeIntLE(0);
		writer.writeInt((int)(header.miniStreamCutoff & 0xFFFFFFFFL));
		writer.writeInt((int)(header.firstMiniFatSector & 0xFFFFFFFFL));
		writer.writeIntLE(header.numMiniFatSectors);
		writer.writeInt((int)(header.firstDifatSector & 0xFFFFFFFFL));
		writer.writeIntLE(header.numDifatSectors);

		// Leaves the position at the end of the file.
		source.setPosition(source.getLength());
	}

	
	/**
	Opens the specified stream in the compound file.
	*/
	public final ByteBuffer2 getStream(String fullName) throws Exception
	{
		StructuredStorageEntry entry = directory.find(fullName);
		if (entry == null)
			throw new IllegalStateException(StringUtils5.format("Cannot find directory entry {0}.", fullName));
		// readStreamData picks the FAT or the mini FAT from the entry's size.
		return readStreamData(entry.startSector, (int)entry.streamSize, (int)entry.streamSize, false);
	}
	
	/**
	Gets a value indicating whether the specified entry name is present in the compound file.
	*/
	public final boolean hasEntry(String fullName)
	{
		return directory.find(fullName) != null;
	}

	/**
	Gets the root storage of the compound file.
	*/
	public final DocumentStorage getRootStorage() throws Exception
	{
		if (rootStorage == null)
			walkDirectory(directory.get(0), null);

		return rootStorage;
	}

	/**
	Creates a compound file whose root storage is a new document storage
	with the specified class id.
	*/
	public CompoundFile(Key2 clsid)
	{
		this(new DocumentStorage(clsid));
	}
	public CompoundFile(ByteChannel stream) throws Exception
	{
		source = stream;
		// The header is read from offset zero.
		stream.setPosition(0L);
		header = new CompoundHeader(new DataReader(source, Charset2.getUnicode()));

		fat = new BlockEncoder2(source, header);
		fat.decode();

		// The FAT is checked before any chain is followed through it.
		validateFat();

		// The mini FAT is read through the main FAT, so fat must already be decoded.
		miniFat = new TableBuilder(readStreamData(header.firstMiniFatSector, header.getMiniFatSize(), header.getMiniFatSize(), true));
		loadFat();
	}
}
