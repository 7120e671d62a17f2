/*
 * Holds the header fields of a structured storage file. The no-argument constructor sets them to
 * defaults. The DataReader constructor reads them in file order and throws on a bad signature or
 * on a major version above 3.
 */
package app.codec;

final class CompoundHeader
{
	short majorVersion;
	short minorVersion;
	short sectorShift;
	short miniSectorShift;
	int miniStreamCutoff;
	int firstDirectorySector;
	int firstMiniFatSector;
	int firstDifatSector;
	int numFatSectors;
	int numMiniFatSectors;
	int numDirectorySectors;
	int numDifatSectors;

	CompoundHeader()
	{
		this.minorVersion = 33;
		this.majorVersion = 3;
		this.sectorShift = 9;
		this.miniSectorShift = 6;
		this.miniStreamCutoff = 4096;
	}

	final int getMiniFatSize()
	{
		// Counts mini FAT sectors at a fixed 512 bytes each, so 3 sectors give 1536.
		return this.numMiniFatSectors * 512;
	}

	final boolean isAboveMiniCutoff(final long size)
	{
		// The mask reads the cutoff as unsigned, so a negative stored value counts as a large one.
		// With the default 4096, a size of 4096 is already above the cutoff.
		return size >= (this.miniStreamCutoff & 0xFFFFFFFFL);
	}

	CompoundHeader(final DataReader reader) throws Exception
	{
		// compound file signature
		if (reader.readInt64() != -2226271756974174256L)
			throw new IllegalStateException("This is not a structured storage file.");
		reader.skip(16);
		this.minorVersion = reader.readShort();
		this.majorVersion = reader.readShort();
		if ((this.majorVersion & 0xFFFF) > 3)
			throw new UnsupportedOperationException("This structured storage version is not supported.");
		// Reads whose results are not stored still advance the reader, which keeps later fields at
		// their offsets.
		reader.readShort();
		this.sectorShift = reader.readShort();
		this.miniSectorShift = reader.readShort();
		reader.readShort();
		reader.readIntLe();
		this.numDirectorySectors = reader.readInt();
		this.numFatSectors = reader.readInt();
		this.firstDirectorySector = reader.readIntLe();
		reader.readIntLe();
		this.miniStreamCutoff = reader.readIntLe();
		this.firstMiniFatSector = reader.readIntLe();
		this.numMiniFatSectors = reader.readInt();
		this.firstDifatSector = reader.readIntLe();
		this.numDifatSectors = reader.readInt();
	}
}
