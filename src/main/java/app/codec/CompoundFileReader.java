/*
 * Parses a compound (structured storage) document from a seekable channel into a tree of
 * directories and streams. The constructor runs in a fixed order. It reads the header at position
 * 0, then decodes and checks the FAT. Next it loads the mini FAT through the FAT chain, and last
 * it reads every directory sector into a flat entry list. The tree is built only when getRoot is
 * first called, by following child and sibling links from entry 0. Stream entries become seekable
 * streams over either the file or the in-memory mini stream.
 */
package app.codec;

/**
 * Reads OLE2/CFB/Compound File documents from a ByteChannel.
 */
public final class CompoundFileReader {

    private ArchiveBuilder entryQueue;
    private BlockEncoder2 fat;
    private ByteBuffer2 rootStream;
    private CompoundHeader header;
    private TableBuilder miniFat;
    private ByteChannel stream;

    /**
     * Creates a File in Structured Storage from a ByteChannel.
     *
     * @param stream the ByteChannel to read from.
     *
     * @throws Exception if an I/O error occurs.
     */
    public CompoundFileReader(ByteChannel stream) throws Exception {
        this.stream = stream;
        stream.setPosition(0);
        header = new CompoundHeader(new DataReader(this.stream, Charset2.getUnicode()));
        fat = new BlockEncoder2(this.stream, this.header);
        fat.decode();
        validateFat();
        miniFat = new TableBuilder(readChain(this.header.firstMiniFatSector, this.header.getMiniFatSize(), this.header.getMiniFatSize()));
        readDirectoryEntries();
    }

    private void validateFat() {

        // Only the first ten FAT entries are checked, or fewer if the FAT is smaller. If every one
        // is zero, or the FAT is empty so the loop never runs, the FAT is rejected as corrupt.
        int fatCount = Math.min(10, this.fat.size());

        for (int i = 0; (long) i < fatCount; i++) {
            if (this.fat.getEntry(i) != 0) {
                return;
            }
        }

        throw new IllegalStateException("The FAT in the structured storage document seems to be corrupted.");
    }

    private void readDirectoryEntries() throws Exception {
        this.entryQueue = new ArchiveBuilder();
        DataReader reader = new DataReader(this.stream, Charset2.getUnicode());
        int sector = this.header.firstDirectorySector;
        KeyedSet usedSectors = new KeyedSet();

        // -2 terminates the directory sector chain; each sector holds four entries.
        while (sector != -2) {
            // Each directory sector is read in full as four consecutive entries from its file
            // offset. The reader shares this channel, so the seek must come before the reads.
            this.stream.setPosition(SectorOffsets.toOffset(sector, true));

            for (int i = 0; i < 4; ++i) {
                this.entryQueue.add(new StructuredStorageEntry(reader));
            }

            // Sector numbers are masked to unsigned values before they are recorded. A next sector
            // that was already recorded means the chain loops back and would never reach -2.
            usedSectors.add(sector & 0xffffffffL);
            sector = this.fat.getEntry(sector);
            if (usedSectors.contains(sector & 0xffffffffL)) {
                throw new IllegalStateException("The structured storage file seems to be corrupt. FAT contains cycles.");
            }
        }
    }

    private ByteBuffer2 readChain(int startSector, int sizeA, int sizeB) throws Exception {

        // The chain is read into a buffer of the smaller of the two sizes, at most 512 bytes per
        // sector. For example, 1100 bytes takes 512, 512 and 76 bytes from three sectors. Reading
        // stops at the end-of-chain markers -2 or -1, or once the buffer is full.
        int length = Math.min(sizeA, sizeB);
        ByteBuffer2 buffer = new ByteBuffer2(length);
        buffer.setLength(length);
        TableBuilder fat = this.fat;
        ByteChannel stream = this.stream;
        long previousOffset = stream.getPosition();
        int bytesRead = 0;

        for (int i = startSector; i != -2 && i != -1; i = fat.getEntry(i)) {
            long currentOffset = SectorOffsets.toOffset(i, true);
            // The seek is skipped when a sector starts exactly where the previous read ended, so
            // runs of contiguous sectors are read without repositioning.
            if (previousOffset != currentOffset) {
                stream.setPosition(currentOffset);
                previousOffset = currentOffset;
            }

            int bytesLeft = length - bytesRead;
            if (bytesLeft == 0) {
                break;
            }

            int toRead = Math.min(512, bytesLeft);
            stream.read(buffer.getBuffer(), bytesRead, toRead);
            bytesRead += toRead;
            previousOffset += toRead;
        }

        return buffer;
    }

    private void walkDirectory(StructuredStorageEntry entry, StorageDirectory parent) throws Exception {
        // The flag marks entries already visited, so a link back to an earlier entry ends the walk
        // instead of looping. Right siblings are followed in this loop, while children and left
        // siblings are handled by recursion.
        while (!entry.flagged) {
            entry.flagged = true;

            switch (entry.entryType) {
                case 1:
                case 5:
                    StorageDirectory directory = new StorageDirectory(entry.clsid);
                    // The first type-5 entry becomes the root, which getRoot starts with a null
                    // parent. Any other storage entry is added under its parent by name.
                    if (entry.entryType == 5 && this.rootEntry == null) {
                        this.rootEntry = directory;
                    } else {
                        parent.addDirectory(entry.name, directory);
                    }

                    StructuredStorageEntry child = this.entryQueue.resolveLink(entry, entry.childId);
                    if (child != null) {
                        walkDirectory(child, directory);
                    }
                    break;

                case 0:
                    return;

                case 2:
                    int length = (int) entry.streamSize;
                    // Streams above the header's mini cutoff are read from the file through the
                    // FAT in 512-byte sectors. Smaller ones come from the mini stream through the
                    // mini FAT in 64-byte blocks.
                    boolean useNormalFat = this.header.isAboveMiniCutoff(length);
                    TableBuilder fat = useNormalFat ? this.fat : this.miniFat;

                    ByteChannel baseChannel;
                    if (useNormalFat) {
                        baseChannel = this.stream;
                    } else {
                        if (this.header.getMiniFatSize() == 0) {
                            this.rootStream = new ByteBuffer2(0);
                        }

                        if (this.rootStream == null) {
                            // The mini stream is the data of entry 0. It is loaded once and kept
                            // in rootStream for every later small stream, and an empty mini FAT
                            // gives an empty buffer instead.
                            StructuredStorageEntry rootEntry = this.entryQueue.get(0);
                            if (rootEntry.startSector != -1) {
                                this.rootStream = readChain(rootEntry.startSector, (int) rootEntry.streamSize, (int) rootEntry.streamSize);
                            }
                        }

                        baseChannel = this.rootStream;
                    }

                    int batchSize = useNormalFat ? 512 : 64;
                    parent.addStream(entry.name, new LzwSeekableStream(baseChannel, fat, entry.startSector, length, batchSize));
                    break;

                default:
                    throw new IllegalStateException("Unknown type of directory entry in the structured storage.");
            }

            StructuredStorageEntry leftChild = this.entryQueue.resolveLink(entry, entry.leftSibling);
            if (leftChild != null) {
                walkDirectory(leftChild, parent);
            }

            entry = this.entryQueue.resolveLink(entry, entry.rightSibling);
            if (entry == null) {
                return;
            }
        }
    }

    private StorageDirectory rootEntry;

    /**
     * Returns the root directory of this structured storage.
     *
     * @return the root directory of this structured storage.
     *
     * @throws Exception if an I/O error occurs.
     */
    public final StorageDirectory getRoot() throws Exception {
        if (this.rootEntry == null) {
            // The directory tree is built lazily on the first call, starting from entry 0.
            walkDirectory(this.entryQueue.get(0), null);
        }

        return this.rootEntry;
    }
}
