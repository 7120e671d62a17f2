/*
 * Takes the source's mapping, dedupes its keys and writes one bfchar entry per remaining pair, so
 * the count line matches the entries that follow.
 */
package app.codec;

/**
 * Writes a CMap bfchar section: a count line, one "<cid><character>" pair per entry, then endbfchar.
 */
final class BfCharWriter
  extends CMapWriter
{
  private FilterBase mCmapSource;
  
  public BfCharWriter(FilterBase pSource)
  {
    super(true);
    this.mCmapSource = pSource;
  }
  
  @Override
  protected final void writeBody(PdfContentWriter pCtx)
    throws Exception
  {
    SparseArray2 ordered = GlyphBoundsUtil.dedupeKeys(this.mCmapSource.createWriter());
    // The count is written before any entry, so it has to come from the same deduped collection
    // that the loop walks.
    pCtx.writeNameLine("{0} beginbfchar", NumberText.formatIntPlainAlt(ordered.getCount()));
    for (int i = 0; i < ordered.getCount(); i++)
    {
      int key = ordered.getKeyAt(i);
      int cid = ((Integer)ordered.getValueAt(i)).intValue();
      pCtx.writeFormattedLine("<{0}><{1}>", NumberText.formatHex4(cid), toCidName(key));
    }
    pCtx.writeLine("endbfchar");
  }
}
