package app.codec;

import java.util.ArrayList;

abstract class CmapSubtable
  extends Serializer
{
  protected SparseArray2 fontTables;
  protected int format;
  
  protected CmapSubtable(SparseArray2 paramFontTables2, int paramInt)
  {
    fontTables = paramFontTables2;
    format = paramInt;
  }
  
  /**
   * The version must be 0. Subtables are then tried in a fixed order: platform 3 format 12
   * (encoding 10), then platform 3 format 4 with encoding 0, then encoding 1, then any platform 0
   * format 4 record, then platform 3 format 2.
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
      // A format 2 result is always tagged with ids 3 and 1, not the ids of its record.
      return new GlyphModeFilter(((EncodableRecord)localObject2).getOwner(), ((EncodableRecord)localObject2).getFlags(), 3, 1);
    }
    // Throws when none of the accepted records is present.
    throw new IllegalStateException("Cannot find a required cmap encoding record.");
  }
  
  private static CoordinateState[] readRecords(InputReader paramInputReader, int paramInt)
    throws Exception
  {
    // Record offsets count from the table start, 4 bytes before the current position. This holds
    // only when called right after version and count are read.
    long l1 = paramInputReader.getStream().position() - 4L;
    CoordinateState[] arrayOfCoordinateState = new CoordinateState[paramInt];
    for (int i = 0; i < paramInt; i++)
    {
      int j = paramInputReader.readShort() & 0xFFFF;
      int k = paramInputReader.readShort() & 0xFFFF;
      int m = paramInputReader.readInt32();
      long l2 = paramInputReader.getStream().position();
      // Absolute subtable position. A table at 1000 with offset 12 gives 1012.
      long l3 = m + l1;
      // Peeks the subtable's format, then returns to the saved position so the next record reads
      // from the right place.
      paramInputReader.getStream().seek(l3);
      m = paramInputReader.readShort() & 0xFFFF;
      paramInputReader.getStream().seek(l2);
      arrayOfCoordinateState[i] = new CoordinateState(j, k, m, l3);
    }
    return arrayOfCoordinateState;
  }
  
  /**
   * Matches platform and format with any encoding; the first match in record order wins.
   */
  private static CoordinateState findRecord(CoordinateState[] paramArrayOfCoordinateState, int paramInt1, int paramInt2)
  {
    int i = paramArrayOfCoordinateState.length;
    for (int j = 0; j < i; j++)
    {
      CoordinateState localCoordinateState = paramArrayOfCoordinateState[j];
      if ((localCoordinateState.getPlatformId() == paramInt1) && (localCoordinateState.getFormat() == paramInt2)) {
        return localCoordinateState;
      }
    }
    return null;
  }
  
  /**
   * Matches only platform 3 with the given encoding and format; the first match wins.
   */
  private static CoordinateState findWindowsRecord(CoordinateState[] paramArrayOfCoordinateState, int paramInt1, int paramInt2)
  {
    int i = paramArrayOfCoordinateState.length;
    for (int j = 0; j < i; j++)
    {
      CoordinateState localCoordinateState = paramArrayOfCoordinateState[j];
      if ((localCoordinateState.getPlatformId() == 3) && (localCoordinateState.getEncodingId() == paramInt1) && (localCoordinateState.getFormat() == paramInt2)) {
        return localCoordinateState;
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
    // Every record is serialized first, so its length is known before the offsets are written.
    EncodableRecord[] localObject = getRecords();
    ArrayList localArrayList = new ArrayList();
    int i;
    for (i = 0; i < localObject.length; i++) {
      ArrayListUtil.addReturnIndex(localArrayList, localObject[i].toByteArray());
    }
    paramDataWriter.writeShortBE(0);
    paramDataWriter.writeShortBE(localObject.length);
    // The header is 4 bytes plus 8 per record, so the first subtable starts there. With 2 records
    // it starts at 20 and the second at 20 plus the first's length.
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
  public final FontLookup buildLookup(SegmentTable paramSegmentTable, InflateTable paramInflateTable, boolean paramBoolean1, boolean paramBoolean2)
  {
    FontLookup localFontLookup = new FontLookup(paramBoolean1, paramBoolean2);
    for (int i = 0; i < fontTables.getCount(); i++)
    {
      int j = fontTables.keyAt(i);
      int k = ((Integer)fontTables.valueAt(i)).intValue();
      ShortPair localSegment = paramSegmentTable.getSegment(k);
      LayoutBounds localObject;
      if (paramInflateTable != null)
      {
        ShortPair localShortPair;
        if (k < paramInflateTable.blocks.length) {
          localShortPair = paramInflateTable.blocks[k];
        } else {
          // Beyond the full entries: keep the last entry's first value, take the second from the short list.
          localShortPair = new ShortPair(paramInflateTable.blocks[paramInflateTable.blocks.length - 1].first, paramInflateTable.shorts[(k - paramInflateTable.blocks.length)]);
        }
        localObject = new LayoutBounds(j, k, localSegment.first, localSegment.second, localShortPair.first, localShortPair.second);
      }
      else
      {
        // Without an inflate table, the segment's two values fill both value pairs.
        short s = localSegment.first;
        localObject = new LayoutBounds(j, k, s, localSegment.second, s, localSegment.second);
      }
      localFontLookup.addGlyph(localObject);
      if (localObject.getGlyphId() == 0) {
        localFontLookup.setFallbackGlyph(localObject);
      }
    }
    // With no glyph-0 entry, the fallback uses code 65535 and segment 0.
    if (localFontLookup.getFallbackGlyph() == null)
    {
      ShortPair localSegment = paramSegmentTable.getSegment(0);
      localFontLookup.setFallbackGlyph(new LayoutBounds(65535, 0, localSegment.first, localSegment.second, localSegment.first, localSegment.second));
    }
    return localFontLookup;
  }
  
  public abstract boolean isSymbol();
  
  protected abstract EncodableRecord[] getRecords();
}
