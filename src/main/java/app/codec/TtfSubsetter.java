/*
 * Rebuilds a font from a transformed table set. subset reads the table directory and then the
 * head, maxp, hhea and hmtx tables. It walks every table and decodes hdmx, VDMX and cvt, passes
 * glyf with the two extra byte arrays to GlyfTransform.reconstruct, drops loca and head, and
 * copies all other tables unchanged. hdmx decoding predicts widths from the hmtx metrics and
 * head's unitsPerEm. Each helper wraps its bytes in a ByteBuffer2 and closes it in a finally
 * block.
 */
package app.codec;

import java.util.Collection;

final class TtfSubsetter {

   private static final KeywordTable KEYWORDS;

   static {
      // The position in this table drives dispatch in subset: 0 hdmx, 1 VDMX, 2 cvt, 3 loca, 4
      // glyf, 5 head; any other value means the table is copied as is.
      KEYWORDS = new KeywordTable("hdmx", "VDMX", "cvt ", "loca", "glyf", "head");
   }

   private static byte[] subsetVdmx(byte[] data) throws Exception {
      ByteBuffer2 input = new ByteBuffer2(data);
      try {
         InputReader reader = new InputReader(input);
         ByteBuffer2 output = new ByteBuffer2();
         try {
            int version = reader.readShort() & 0xFFFF;
            // Versions 65535 and 65534 skip decoding; the data goes to withHeaderShort with 65535
            // - version, which is 0 or 1.
            if(version != 65535 && version != 65534) {
               DataWriter writer = new DataWriter(output);
               short rawRecordCount = reader.readShort();
               short rawRatioCount = reader.readShort();
               writer.writeShort(version);
               int recordCount = rawRecordCount & 0xFFFF;
               writer.writeShort(recordCount);
               int ratioCount = rawRatioCount & 0xFFFF;
               writer.writeShort(ratioCount);
               // Ratio records are six bytes each and are copied unchanged; e.g. 2 ratios copy 12
               // bytes.
               writer.writeBytes(reader.readBytes(ratioCount * 6));

               for(int record = 0; record < recordCount; ++record) {
                  // Each group's height starts at 8 and rises by one per entry, so the stored
                  // deltas are relative to 8, 9, 10 and so on.
                  int height = 8;
                  short rawEntryCount = reader.readShort();
                  short maxScale = reader.readShortBE();
                  short minScale = reader.readShortBE();
                  GlyphCentroid group = new GlyphCentroid();
                  int entryCount = rawEntryCount & 0xFFFF;
                  group.entries = new ShortTriple[entryCount];
                  CountingReader deltas = new CountingReader(input);

                  // Each entry is predicted from the running height and the group's scale factors, plus stored deltas
                  for(int i = 0; i < entryCount; ++i) {
                     group.entries[i] = new ShortTriple();
                     short heightDelta = deltas.readCount();
                     short maxDelta = deltas.readCount();
                     short minDelta = deltas.readCount();
                     ShortTriple[] entries = group.entries;
                     entries[i].first = (short)((height & 0xFFFF) + heightDelta);
                     // The max is rounded from height times maxScale over 2048; e.g. height 8 with
                     // maxScale 1024 gives (8192 + 1024) / 2048 = 4 before the delta is added.
                     int predictedMax = ((entries[i].first & 0xFFFF) * maxScale + 1024) / 2048;
                     // Unary minus applies to the sum before dividing, and division truncates
                     // toward zero; e.g. height 8 with minScale 1024 gives -9216 / 2048 = -4.
                     int predictedMin = -((entries[i].first & 0xFFFF) * minScale + 1024) / 2048;
                     entries[i].third = (short)(predictedMax + maxDelta);
                     entries[i].second = (short)(predictedMin + minDelta);
                     height++;
                     // The cast keeps height in 16-bit range, and the & 0xFFFF above reads it back
                     // as unsigned.
                     height = (short)height;
                  }

                  writer.writeShort(group.entries.length);
                  // The group header stores the first and last heights as their low 8 bits only.
                  writer.writeByte((byte)(group.entries[0].first & 0xFFFF));
                  ShortTriple[] entries = group.entries;
                  writer.writeByte((byte)(entries[entries.length - 1].first & 0xFFFF));

                  for(ShortTriple entry : group.entries) {
                     writer.writeShort(entry.first & 0xFFFF);
                     // third, the predicted max, is written before second, the min.
                     writer.writeShortBE(entry.third);
                     writer.writeShortBE(entry.second);
                  }
               }

               return output.toByteArray();
            }

            return ScaleUtil.withHeaderShort(data, (short)(65535 - version));
         } finally {
            output.close();
         }
      } finally {
         input.close();
      }
   }

   private static byte[] subsetHdmx(byte[] data, short numGlyphs, short unitsPerEm, SegmentTable metrics) throws Exception {
      ByteBuffer2 input = new ByteBuffer2(data);
      try {
         InputReader reader = new InputReader(input);
         short version = reader.readShort();
         int versionValue = version & 0xFFFF;
         // Only version 65535 skips decoding here, and withHeaderShort then receives 0.
         if(versionValue == 65535) {
            return ScaleUtil.withHeaderShort(data, (short)(65535 - versionValue));
         }

         DeviceRecordTable table = new DeviceRecordTable();
         table.pixelsPerEm = version;
         int glyphCount = numGlyphs & 0xFFFF;
         table.maxWidth = glyphCount;
         short rawRecordCount = reader.readShort();
         // This recordSize is overwritten later, once the widths have been decoded.
         table.recordSize = reader.readInt32();
         int recordCount = rawRecordCount & 0xFFFF;
         table.records = new ByteBundle[recordCount];

         for(int i = 0; i < recordCount; ++i) {
            BytePair pair = new BytePair();
            // Each device record starts with two header bytes; its data array gets one byte per
            // glyph and is filled in the delta loop below.
            pair.pairFirst = reader.readNextByte();
            pair.pairSecond = reader.readNextByte();
            ByteBundle record = new ByteBundle();
            record.second = pair.pairSecond;
            record.first = pair.pairFirst;
            record.data = new byte[glyphCount];
            table.records[i] = record;
         }

         CountingReader deltas = new CountingReader(input);

         // Widths are stored as deltas against values predicted from the horizontal metrics
         for(int i = 0; i < recordCount; ++i) {
            for(int glyph = 0; glyph < glyphCount; ++glyph) {
               // The record, the glyph's metric segment and unitsPerEm produce the prediction;
               // adding the delta and casting to byte keeps only the low 8 bits.
               int predicted = ScaleUtil.scaleLength(table.records[i], metrics.getSegment(glyph), unitsPerEm);
               short delta = deltas.readCount();
               table.records[i].data[glyph] = (byte)(predicted + delta);
            }
         }

         // recordSize is recomputed from the glyph count plus two, rounded through
         // roundUpToMultiple with 4, replacing the value read from the input.
         table.recordSize = MathUtils.roundUpToMultiple(table.maxWidth + 2, 4);
         return table.toBytes();
      } finally {
         input.close();
      }
   }

   private static byte[] decodeCvt(byte[] data) throws Exception {
      ByteBuffer2 input = new ByteBuffer2(data);
      byte[] result;
      try {
         InputReader reader = new InputReader(input);
         short rawCount = reader.readShort();
         int count;
         // Two output bytes are reserved for each 16-bit value.
         ByteBuffer2 output = new ByteBuffer2((count = rawCount & 0xFFFF) * 2);

         try {
            DataWriter writer = new DataWriter(output);
            short previous = 0;

            // Values are variable-length encoded deltas from the previous value
            for(int i = 0; i < count; ++i) {
               // A lead byte below 238 is the delta itself. 248 to 255 add (lead - 247) * 238 to
               // the next byte, e.g. 248 then 10 gives 248. 239 to 247 give -((lead - 239) * 238 +
               // next), e.g. 240 then 5 gives -243. 238 falls to readShortBE.
               int value = (short)(reader.readNextByte() & 255);
               if(value >= 238) {
                  if(value >= 248 && value <= 255) {
                     short low = (short)(255 & reader.readNextByte());
                     value -= 248;
                     value = (value + 1) * 238 + low;
                  } else if(value >= 239 && value <= 247) {
                     short low = (short)(255 & reader.readNextByte());
                     value -= 239;
                     value = -(value * 238 + low);
                  } else {
                     value = reader.readShortBE();
                  }
               }

               int sum = previous + value;
               // The running sum wraps to signed 16 bits; e.g. previous 32000 plus 1000 gives
               // 33000, stored as -32536.
               if(sum < -32768) {
                  sum += 65536;
               } else if(sum > 32767) {
                  sum -= 65536;
               }

               writer.writeShortBE(sum);
               previous = (short)sum;
            }

            result = output.toByteArray();
         } finally {
            output.close();
         }
      } finally {
         input.close();
      }

      return result;
   }

   static byte[] subset(byte[] fontData, byte[] primaryData, byte[] secondaryData) throws Exception {
      ByteBuffer2 input = new ByteBuffer2(fontData);
      try {
         FontReader reader = new FontReader(input);
         reader.readDirectory();
         // The header tables are parsed before the loop because the hdmx and glyf branches need
         // unitsPerEm, numGlyphs and the metrics.
         reader.seekTable("head");
         FontHeadTable head = FontHeadTable.read(reader.tableReader());
         reader.seekTable("maxp");
         MaxpTable maxp = new MaxpTable(reader.tableReader());
         reader.seekTable("hhea");
         FontHeader hhea = new FontHeader(reader.tableReader());
         reader.seekTable("hmtx");
         // Both counts are read unsigned so values above 32767 are not negative.
         SegmentTable metrics = new SegmentTable(reader.tableReader(), hhea.numberOfHMetrics & 0xFFFF, 0xFFFF & maxp.numGlyphs);
         ZipArchiveWriter writer = new ZipArchiveWriter(reader.getDirectory().version);

         for(GlyphEntry entry : (Collection<GlyphEntry>)reader.getTables().values()) {
            int index = KEYWORDS.indexOf(entry.tag);
            if(index == 0) {
               String tag = entry.tag;
               // hdmx needs the glyph count, unitsPerEm and hmtx metrics to rebuild its widths.
               writer.onFontBytes(tag, subsetHdmx(reader.tableBytes(tag), maxp.numGlyphs, head.unitsPerEm, metrics));
            } else if(index == 1) {
               String tag = entry.tag;
               writer.onFontBytes(tag, subsetVdmx(reader.tableBytes(tag)));
            } else if(index == 2) {
               String tag = entry.tag;
               writer.onFontBytes(tag, decodeCvt(reader.tableBytes(tag)));
            } else if(index == 4) {
               // glyf goes through GlyfTransform.reconstruct, which writes to the writer and also
               // receives the parsed head.
               GlyfTransform.reconstruct(writer, reader.tableBytes(entry.tag), primaryData, secondaryData, head);
            } else if(index != 3 && index != 5) {
               // loca is skipped and head is written after all other tables
               String tag = entry.tag;
               writer.onFontBytes(tag, reader.tableBytes(tag));
            }
         }

         // head is emitted from the parsed FontHeadTable instead of its original bytes, after glyf
         // reconstruction has had the table passed to it.
         writer.onFontBytes("head", head.toBytes());
         return writer.toByteArray();
      } finally {
         input.close();
      }
   }
}
