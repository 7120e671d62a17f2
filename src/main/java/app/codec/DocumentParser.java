/*
 * Builds stream parsers from an InputStream or a Reader. Each call takes a buffer pool tied to a
 * snapshot of the current symbol table, wraps the source in reader options, opens a character
 * reader and passes all of it to SymbolSink.build with this instance. The instance also keeps a
 * lazily created LRU cache of DTD subsets and a symbol table that updateSymbols may replace or
 * fill; those methods are synchronized on the instance.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public final class DocumentParser extends AbstractRecord implements Codec3 {
  static final SymbolTable defaultSettings = SymbolTableFactory.create();
  protected ResultHandler resultHandler = null;
  protected LruCache<DocumentKey, DtdSubset> cache = null;
  /**
   * Starts as the shared static table; updateSymbols may later point it back to that table or copy
   * a newer table into it.
   */
  private SymbolTable settings = DocumentParser.defaultSettings;
  protected final BufferPool pool = BufferPool.createDefault();
  static {
    defaultSettings.enableInterning();
  };
  private BufferPool getStorage() {
    return pool.forSymbols(settings.snapshot());
  }
  private DocumentStreamReader parse(BufferPool buffers, AbstractXmlReader options) throws ParseException2 {
    // Read before the reader is created and the buffers are possibly released, so ContextFactory
    // receives the state at entry.
    boolean pooled = buffers.isPooled();
    Reader reader;
    try {
      reader = options.createReader(buffers, true, 0);
      if (options.shouldRelease())
        buffers.release();
    } catch (IOException e) {
      // Wrapped because this method declares only ParseException2.
      throw new XmlWrappedException(e);
    }
    return SymbolSink.build(ContextFactory.create(buffers, options, null, reader, pooled), this, buffers, options);
  }
  @Override
  public final synchronized DtdSubset getCachedDtd(DocumentKey key) {
    LruCache<DocumentKey, DtdSubset> cacheRef = this.cache;
    if (cacheRef == null)
      return null;
    return cacheRef.get(key);
  }
  public final void clearPool() {
    pool.clear();
  }
  public final BufferPool getPool() {
    return pool;
  }
  @Override
  public final synchronized void updateSymbols(SymbolTable symbols) {
    // Only a table that is the next version of the current one is taken; any other table is
    // ignored.
    if (!symbols.isNextVersionOf(this.settings))
      return;
    // A table that has grown too large falls back to the shared default
    if (symbols.size() > 12000 || symbols.version() > 500) {
      this.settings = defaultSettings;
      return;
    }
    this.settings.copyFrom(symbols);
  }
  @Override
  public final synchronized void cacheDtd(DocumentKey key, DtdSubset entry) {
    // Created on first store, with its capacity taken from the pool.
    if (cache == null)
      cache = new LruCache<DocumentKey, DtdSubset>(pool.getCacheCapacity());
    cache.put(key, entry);
  }
  @Override
  public final XmlStreamParser createReader(InputStream stream) throws ParseException2 {
    if (stream == null)
      throw new IllegalArgumentException("Null InputStream is not a valid argument");
    BufferPool buffers = getStorage();
    AbstractXmlReader options = SourceFactory.create(null, null, stream);
    return parse(buffers, options);
  }
  public final XmlStreamParser parseReader(Reader reader) throws ParseException2 {
    BufferPool buffers = getStorage();
    AbstractXmlReader options = XmlReader2.create(null, null, reader);
    return parse(buffers, options);
  }
}
