/*
 * Writes simple TrueType subsets of a font file. The constructor adds the notdef glyph. writeFont
 * and writeWoff both copy the glyph map's codes into a sparse array and hand it to
 * TrueTypeSubsetter, each with a different writer. Glyph ids map to themselves, outline parsing
 * returns an empty map after a warning, and PostScript output is refused.
 */
package app.codec;

public final class TrueTypeSubsetter2 extends TiffDirectoryBase {
  private boolean compact = false;
  public TrueTypeSubsetter2(FontFile file) {
    super(file);
    // Added at construction so it is present before any subset is written.
    addNotdefGlyph();
  }
  private void subsetGlyphs(ByteChannel outputFont, FontLoadCallback loadCallback) throws Exception {
    SparseArray2 glyphs = new SparseArray2();
    // Each glyph-map value becomes both key and value, so a repeated code ends up as a single
    // entry.
    for (int i = 0; i < getGlyphMap().getCount(); i++) {
      int code = ((Integer)getGlyphMap().valueAt(i)).intValue();
      glyphs.set(code, code);
    } 
    // compact is never changed from false in this class, so the subsetter always gets false.
    new TrueTypeSubsetter().writeTrueTypeSubset(getParent(), glyphs, outputFont, loadCallback, compact);
  }
  @Override
  public final void writeFont(ByteChannel outputFont) throws Exception {
    // Differs from writeWoff only in the writer passed to the subsetter.
    subsetGlyphs(outputFont, new ZipArchiveWriter());
  }
  @Override
  public final IntHashMap getGlyphOutlines(LogSink logger) {
    logWarning(logger, "Parsing glyph data for simple font subset is not supported.");
    return new IntHashMap();
  }
  @Override
  public final void writePostScript(ByteChannel outputFont) {
    throw new UnsupportedOperationException("True Type simple subset is not supported in PostScript use True Type Compact subset instead.");
  }
  @Override
  public final void writeWoff(ByteChannel outputFont) throws Exception {
    subsetGlyphs(outputFont, new ArchiveWriter());
  }
  @Override
  public final boolean isWholeFont() {
    // Always reported as a subset.
    return false;
  }
  @Override
  protected final int mapGlyphId(int value) {
    // Identity mapping: the glyph ids are not renumbered.
    return value;
  }
}
