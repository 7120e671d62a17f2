package app.codec;

/**
 * Base class for metafile parsers that read the file as a sequence of records.
 */
abstract class AtomParser extends MetafileParser2 {

  protected BinaryReader reader;
  protected DirectoryEntry entry;

  protected AtomParser(MetafileReader metafile, ParserOptions options) {
    super(metafile, options);
  }

  protected abstract void initialize() throws Exception;

  protected void cleanup() throws Exception {
  }

  protected abstract void processEntry() throws Exception;

  @Override
  protected final AttributedNode parse() throws Exception {
    // Start reading after the header.
    ByteChannel stream = getContext().getInput();
    // Records start right after the header.
    stream.setPosition(getContext().getHeaderSize());
    // Now process the directory entries and build the object.
    this.reader = new BinaryReader(stream);
    this.entry = new DirectoryEntry(this.reader);
    // Called after reader and entry are set, so subclasses can use them.
    this.initialize();

    try {
      // Stops at end of stream, or as soon as an unsupported record was flagged and the file is placeable.
      while (stream.getPosition() < stream.getLength() &&
          !(this.getOutput().isEnabled() && this.isPlaceable())) {
        // Can another record header of 8 bytes still be read?
        if (stream.getPosition() + 8L
            <= stream.getLength()) {
          this.entry.readEntry();
          // What is the record type?
          if (this.entry.getOffset() >= 8L
              && this.entry.getType() != 0x0000 &&
              this.entry.getType() != 14) {
            this.processEntry();
          } else {
            break;
          }
        } else {
          break;
        }
        // Moves to the record end, however much processEntry consumed.
        this.entry.seekToEnd();
      }
      // All records have been processed.
      return this.buildResult();
    } finally {
      // Runs even when processing or buildResult throws.
      this.cleanup();
    }
  }

  protected abstract AttributedNode buildResult() throws Exception;
}
