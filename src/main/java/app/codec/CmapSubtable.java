/*
 * Reads a font's cmap table by scanning its encoding records and picking one subtable in a fixed
 * order of preference, and writes cmap tables back out as a 4-byte header, 8-byte records and then
 * the subtable bytes. Subclasses supply the records to write and the symbol flag. The shared
 * fontTables map of character codes to glyph ids feeds buildLookup, which joins it with horizontal
 * and optional vertical metrics into a FontLookup.
 */
package app.codec;

import java.util.ArrayList;

abstract class CmapSubtable
  extends Serializer
{
  /**
   * Maps character codes (keys) to glyph ids stored as Integer values; buildLookup walks it in
   * index order.
   */
  protected SparseArray2 fontTables;
  protected int format;
  
  protected CmapSubtable(SparseArray2 paramFontTables2, int paramInt)
  {
    fontTables = paramFontTables2;
    format = paramInt;
  }
  
  /**
   * The reader must sit at the table start. The order of preference is platform 3 encoding 10
   * format 12, then platform 3 format 4 with encoding 0 and then 1, then platform 0 format 4, then
   * platform 3 format 2, whose result is labelled platform 3 encoding 1. The first match wins and
   * no other subtable is parsed; with no match an IllegalStateException is thrown.
   */
  public static CmapSubtable read(InputReader paramInputReader)
    throws Exception
  {
    if ((paramInputReader.readShort() & 0xFFFF) != 0) {
      throw new IllegalStateException("Unexpected cmap table version.");
    }
    int j = paramInputReader.readShort() & 0xFFFF;
    Object localObject2 = readRecords(paramInputReader, j);
    Object localObject1 = findWindowsRecord((CoordinateState[])localObject2, 10, 12);
    if (localObject1 != null)
    {
      localObject2 = Format12CmapTable.parse(paramInputReader, (CoordinateState)localObject1);
      return new ChunkedDecoderSet(((EncodableRecord)localObject2).getOwner(), ((EncodableRecord)localObject2).getFlags());
    }
    localObject1 = findWindowsRecord((CoordinateState[])localObject2, 0, 4);
    if (localObject1 != null)
    {
      localObject2 = CmapFormat4.read(paramInputReader, (CoordinateState)localObject1);
      return new GlyphModeFilter(((EncodableRecord)localObject2).getOwner(), ((EncodableRecord)localObject2).getFlags(), ((CoordinateState)localObject1).getPlatformId(), ((CoordinateState)localObject1).getEncodingId());
    }
    localObject1 = findWindowsRecord((CoordinateState[])localObject2, 1, 4);
    if (localObject1 != null)
    {
      localObject2 = CmapFormat4.read(paramInputReader, (CoordinateState)localObject1);
      return new GlyphModeFilter(((EncodableRecord)localObject2).getOwner(), ((EncodableRecord)localObject2).getFlags(), ((CoordinateState)localObject1).getPlatformId(), ((CoordinateState)localObject1).getEncodingId());
    }
    localObject1 = findRecord((CoordinateState[])localObject2, 0, 4);
    if (localObject1 != null)
    {
      localObject2 = CmapFormat4.read(paramInputReader, (CoordinateState)localObject1);
      return new GlyphModeFilter(((EncodableRecord)localObject2).getOwner(), ((EncodableRecord)localObject2).getFlags(), ((CoordinateState)localObject1).getPlatformId(), ((CoordinateState)localObject1).getEncodingId());
    }
    localObject1 = findRecord((CoordinateState[])localObject2, 3, 2);
    if (localObject1 != null)
    {
      localObject2 = CmapSubtable2.load(paramInputReader, (CoordinateState)localObject1);
      return new GlyphModeFilter(((EncodableRecord)localObject2).getOwner(), ((EncodableRecord)localObject2).getFlags(), 3, 1);
    }
    throw new IllegalStateException("Cannot find a required cmap encoding record.");
  }
  
  private static CoordinateState[] readRecords(InputReader reader, int count)
    throws Exception
  {
    // The version and count shorts already read take 4 bytes, so this is the table start that
    // record offsets are measured from; an offset of 12 with the table at byte 100 gives a
    // subtable at 112.
    long tableStart = reader.getStream().position() - 4L;
    CoordinateState[] records = new CoordinateState[count];
    for (int i = 0; i < count; i++)
    {
      int platformId = reader.readShort() & 0xFFFF;
      int encodingId = reader.readShort() & 0xFFFF;
      int m = reader.readInt32();
      long next = reader.getStream().position();
      long subtableStart = m + tableStart;
      // Peeks the subtable's leading ushort as its format, then seeks back so the next record is
      // read where it left off.
      reader.getStream().seek(subtableStart);
      m = reader.readShort() & 0xFFFF;
      reader.getStream().seek(next);
      records[i] = new CoordinateState(platformId, encodingId, m, subtableStart);
    }
    return records;
  }
  
  private static CoordinateState findRecord(CoordinateState[] records, int platformId, int format)
  {
    int i = records.length;
    for (int j = 0; j < i; j++)
    {
      CoordinateState record = records[j];
      if ((record.getPlatformId() == platformId) && (record.getFormat() == format)) {
        return record;
      }
    }
    return null;
  }
  
  private static CoordinateState findWindowsRecord(CoordinateState[] records, int encodingId, int format)
  {
    int i = records.length;
    for (int j = 0; j < i; j++)
    {
      CoordinateState record = records[j];
      if ((record.getPlatformId() == 3) && (record.getEncodingId() == encodingId) && (record.getFormat() == format)) {
        return record;
      }
    }
    return null;
  }
  
  public final void setFontTables(SparseArray2 paramFontTables2)
  {
    fontTables = paramFontTables2;
  }
  
  final void serialize(DataWriter paramDataWriter)
    throws Exception
  {
    // Every subtable is encoded up front because each record's offset depends on the lengths of
    // the subtables before it.
    EncodableRecord[] localObject = getRecords();
    ArrayList localArrayList = new ArrayList();
    int i;
    for (i = 0; i < localObject.length; i++) {
      ArrayListUtil.addReturnIndex(localArrayList, localObject[i].toByteArray());
    }
    paramDataWriter.writeShortBE(0);
    paramDataWriter.writeShortBE(localObject.length);
    // The first subtable follows the 4-byte header and 8 bytes per record: with 2 records it
    // starts at 20, and the second at 20 plus the first one's length.
    int k = localObject.length * 8 + 4;
    for (i = 0; i < localObject.length; i++)
    {
      paramDataWriter.writeShortBE(localObject[i].getKind());
      paramDataWriter.writeShortBE(localObject[i].getSize());
      paramDataWriter.writeFixed32(k);
      k += ((byte[])localArrayList.get(i)).length;
    }
    for (i = 0; i < localObject.length; i++) {
      paramDataWriter.writeBytes((byte[])localArrayList.get(i));
    }
  }
  
  /**
   * Builds one entry per mapping. An entry whose glyph id is 0 becomes the fallback, the last such
   * entry winning.
   */
  public final FontLookup buildLookup(SegmentTable hmtx, InflateTable vmtx, boolean includeCharsets, boolean noStandardCodes)
  {
    FontLookup lookup = new FontLookup(includeCharsets, noStandardCodes);
    for (int i = 0; i < fontTables.getCount(); i++)
    {
      int charCode = fontTables.keyAt(i);
      int glyphId = ((Integer)fontTables.valueAt(i)).intValue();
      ShortPair hMetric = hmtx.getSegment(glyphId);
      LayoutBounds glyph;
      if (vmtx != null)
      {
        ShortPair vMetric;
        // With 3 full entries, glyph 2 reads blocks[2] while glyph 5 falls past them and reads
        // shorts[2].
        if (glyphId < vmtx.blocks.length) {
          vMetric = vmtx.blocks[glyphId];
        } else {
          // Beyond the full entries: keep the last entry's first value, take the second from the short list.
          vMetric = new ShortPair(vmtx.blocks[vmtx.blocks.length - 1].first, vmtx.shorts[(glyphId - vmtx.blocks.length)]);
        }
        glyph = new LayoutBounds(charCode, glyphId, hMetric.first, hMetric.second, vMetric.first, vMetric.second);
      }
      else
      {
        // Without vertical metrics the horizontal pair is reused for both directions.
        short s = hMetric.first;
        glyph = new LayoutBounds(charCode, glyphId, s, hMetric.second, s, hMetric.second);
      }
      lookup.addGlyph(glyph);
      if (glyph.getGlyphId() == 0) {
        lookup.setFallbackGlyph(glyph);
      }
    }
    // With no glyph-0 entry, the fallback uses code 65535 and segment 0.
    if (lookup.getFallbackGlyph() == null)
    {
      ShortPair hMetric = hmtx.getSegment(0);
      lookup.setFallbackGlyph(new LayoutBounds(65535, 0, hMetric.first, hMetric.second, hMetric.first, hMetric.second));
    }
    return lookup;
  }
  
  public abstract boolean isSymbol();
  
  /**
   * Supplies the subtables that serialize writes, in record order.
   */
  protected abstract EncodableRecord[] getRecords();
}
