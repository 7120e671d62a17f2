/*
 * Rebuilds a font into a ZipArchiveWriter archive, transforming a few tables and copying the rest
 * unchanged. readFont parses the table directory, then reads head, maxp, hhea and hmtx first,
 * because the hdmx pass needs unitsPerEm, the glyph count and the horizontal metrics. Each table
 * is then dispatched on its position in tableTags: hdmx and VDMX become delta streams through
 * IntegerEncoder, cvt is delta-packed byte by byte, loca is written empty and glyf is rebuilt by
 * GlyphOutlineBuilder. The hdmx and VDMX passes fall back to ScaleUtil.withHeaderShort over the
 * original bytes when their encoding would not be smaller.
 */
package app.codec;

import java.util.Iterator;

final class FontSubsetter {
   /**
    * The order of these tags fixes the index values readFont branches on, so reordering them
    * changes which handler each table gets.
    */
   private static final KeywordTable tableTags = new KeywordTable("hdmx", "VDMX", "cvt ", "loca", "glyf");

   // Re-encodes the vertical metrics groups as deltas from their predicted values.
   private static byte[] subsetGlyf(byte[] tableData) throws Exception {
      ByteBuffer2 input = new ByteBuffer2(tableData);
      try {
         InputReader reader = new InputReader(input);
         ByteBuffer2 output = new ByteBuffer2();
         try {
            DataWriter writer = new DataWriter(output);
            short version = reader.readShort();
            short recordCount = reader.readShort();
            short ratioCount = reader.readShort();
            int versionValue = version & '\uffff';
            writer.writeShort(versionValue);
            writer.writeShort(recordCount & '\uffff');
            int groupCount = ratioCount & '\uffff';
            // Each group needs 4 ratio bytes and a 2-byte offset, so 6 bytes per group must remain
            // after the header; the long cast keeps the product from overflowing.
            if((long)groupCount * 6 > tableData.length - reader.getStream().getPosition()) {
               throw new IllegalStateException("Unsupported VDMX table format.");
            }

            writer.writeShort(groupCount);
            writer.writeBytes(reader.readBytes(groupCount * 4));
            short[] offsets = new short[groupCount];

            for(int index = 0; index < groupCount; ++index) {
               offsets[index] = reader.readShort();
               // Offsets are read as unsigned and must point inside the table before the seeks
               // below use them.
               if((offsets[index] & '\uffff') >= tableData.length) {
                  throw new IllegalStateException("Unsupported VDMX table format.");
               }

               writer.writeShort(offsets[index] & '\uffff');
            }

            GlyphCentroid[] groups = new GlyphCentroid[groupCount];

            // Groups are read by seeking to their offsets, after the ratios and offsets have
            // already been copied to the output.
            for(int index = 0; index < groupCount; ++index) {
               reader.getStream().setPosition(offsets[index] & '\uffff');
               groups[index] = GlyphCentroid.read(reader);
            }

            for(int index = 0; index < groupCount; ++index) {
               GlyphCentroid group = groups[index];
               writer.writeShort(group.entries.length);
               writer.writeShortBE(group.getXCenter());
               writer.writeShortBE(group.getYCenter());
               // The expected height starts at 8 and rises by one per entry, wrapping as a short,
               // so consecutive heights encode as small deltas.
               int expectedHeight = 8;
               ByteBuffer2 groupOutput = (ByteBuffer2)writer.getOutput();
               IntegerEncoder encoder = new IntegerEncoder(groupOutput);

               for(ShortTriple entry : group.entries) {
                  // Predictions scale the height by the group's centers with rounding; for height
                  // 16 and x center 100, (1600 + 1024) / 2048 gives 1, so a stored max of 1
                  // encodes as 0.
                  int predictedMax = ((entry.first & '\uffff') * group.getXCenter() + 1024) / 2048;
                  int predictedMin = -((entry.first & '\uffff') * group.getYCenter() + 1024) / 2048;
                  int heightDelta = (entry.first & '\uffff') - (expectedHeight & '\uffff');
                  int maxDelta = entry.second - predictedMax;
                  int minDelta = entry.third - predictedMin;
                  encoder.writeBits((short)heightDelta);
                  encoder.writeBits((short)maxDelta);
                  encoder.writeBits((short)minDelta);
                  ++expectedHeight;
                  expectedHeight = (short)expectedHeight;
               }

               encoder.flush();
               // fall back to the original table when the encoded form is not smaller
               if(output.size() > tableData.length) {
                  return ScaleUtil.withHeaderShort(tableData, (short)(65535 - versionValue));
               }
            }

            return output.toByteArray();
         } finally {
            output.close();
         }
      } finally {
         input.close();
      }
   }

   /**
    * Returns null when the table directory cannot be read; otherwise the holder's first value ends
    * up as the finished archive.
    */
   static ByteHolder readFont(byte[] fontData) throws Exception {
      ByteBuffer2 input = new ByteBuffer2(fontData);

      ByteHolder result;
      try {
         FontReader reader = new FontReader(input);
         if(!reader.readDirectory()) {
            return null;
         }

         reader.seekTable("head");
         FontHeadTable head = FontHeadTable.read(reader.tableReader());
         reader.seekTable("maxp");
         MaxpTable maxp = new MaxpTable(reader.tableReader());
         reader.seekTable("hhea");
         FontHeader hhea = new FontHeader(reader.tableReader());
         reader.seekTable("hmtx");
         SegmentTable metrics = new SegmentTable(reader.tableReader(), hhea.numberOfHMetrics & '\uffff', maxp.numGlyphs & '\uffff');
         ZipArchiveWriter archive = new ZipArchiveWriter(reader.getDirectory().version);
         result = new ByteHolder();
         Iterator iterator = reader.getTables().values().iterator();

         while(iterator.hasNext()) {
            String tag = ((GlyphEntry)iterator.next()).tag;
            int tagIndex = tableTags.indexOfTag(tag);
            if(tagIndex == 0) {
               archive.onFontBytes(tag, subsetHdmx(reader.tableBytes(tag), maxp.numGlyphs, head.unitsPerEm, metrics));
            } else if(tagIndex == 1) {
               archive.onFontBytes(tag, subsetGlyf(reader.tableBytes(tag)));
            } else if(tagIndex == 2) {
               archive.onFontBytes(tag, packCvt(reader.tableBytes(tag)));
            } else if(tagIndex == 3) {
               // loca is written empty
               archive.onFontBytes(tag, new byte[0]);
            } else if(tagIndex == 4) {
               // The holder from the glyf rebuild replaces the empty one created above, so what it
               // carries reaches the caller, while its first value is overwritten once all tables
               // are done.
               result = GlyphOutlineBuilder.buildGlyphs(reader, head.usesShortOffsets());
               archive.onFontBytes(tag, result.getFirst());
            } else {
               archive.onFontBytes(tag, reader.tableBytes(tag));
            }
         }

         result.setFirst(archive.toByteArray());
      } finally {
         input.close();
      }

      return result;
   }

   // Stores each cvt value as a variable-length delta from the previous one.
   private static byte[] packCvt(byte[] tableData) throws Exception {
      ByteBuffer2 input = new ByteBuffer2(tableData);

      byte[] packed;
      try {
         InputReader reader = new InputReader(input);
         ByteBuffer2 output = new ByteBuffer2();
         try {
            DataWriter writer = new DataWriter(output);
            // The count is half the byte length, so an odd trailing byte is never read.
            int count = tableData.length / 2;
            writer.writeShortBE(count);
            int index = 0;
            short previous = 0;

            while(index < count) {
               short value = reader.readShortBE();
               int delta = value - previous;
               boolean negative = delta < 0;
               int magnitude = negative ? 0 - delta : delta;
               // Worked examples: delta 500 gives high 2, written as 249 then 24; delta -300 gives
               // high 1, written as 240 then 62.
               int high = magnitude / 238;
               // A high part above 8, meaning a magnitude of 2142 or more, takes the escape path
               // instead.
               if(high <= 8 && delta != -32768) {
                  if(negative) {
                     writer.writeByte((byte)(high + 239));
                     writer.writeByte((byte)(magnitude - high * 238));
                  } else {
                     if(high > 0) {
                        writer.writeByte((byte)(high + 248 - 1));
                        magnitude -= high * 238;
                     }

                     writer.writeByte((byte)magnitude);
                  }
               } else {
                  // escape byte followed by the full delta
                  writer.writeByte((byte)-18);
                  // The escape byte, 238 when read unsigned, is followed by the delta written
                  // through writeShortBE.
                  writer.writeShortBE(delta);
               }

               ++index;
               // The next delta is taken from this raw value, not from anything written.
               previous = value;
            }

            packed = output.toByteArray();
         } finally {
            output.close();
         }
      } finally {
         input.close();
      }

      return packed;
   }

   /**
    * Reads every hdmx device record, writes the header and the records, then appends one
    * IntegerEncoder value per glyph: the stored width minus the width ScaleUtil.scaleLength
    * derives from the glyph's horizontal metric and unitsPerEm.
    */
   private static byte[] subsetHdmx(byte[] tableData, short numGlyphs, short unitsPerEm, SegmentTable metrics) throws Exception {
      ByteBuffer2 input = new ByteBuffer2(tableData);
      try {
         InputReader reader = new InputReader(input);
         int glyphCount = numGlyphs & '\uffff';
         DeviceRecordTable table = new DeviceRecordTable();
         table.maxWidth = glyphCount;
         table.pixelsPerEm = reader.readShort();
         short recordCount = reader.readShortBE();
         int recordSize = table.recordSize = reader.readInt32();
         // A negative count, records shorter than the minimum, or records running past the data
         // all fall through to the exception at the end.
         if(recordCount >= 0) {
            // A record holds two leading bytes plus one width byte per glyph.
            int minRecordSize = glyphCount + 2;
            if(recordSize >= minRecordSize && (long)recordCount * recordSize <= tableData.length - reader.getStream().getPosition()) {
               table.records = new ByteBundle[recordCount];

               for(int recordIndex = 0; recordIndex < recordCount; ++recordIndex) {
                  ByteBundle[] records = table.records;
                  int size = table.recordSize;
                  if(size < minRecordSize) {
                     throw new IllegalStateException("Wrong hdmx device record size.");
                  }

                  ByteBundle record = new ByteBundle();
                  record.first = reader.readNextByte();
                  record.second = reader.readNextByte();
                  record.data = reader.readBytes(glyphCount);
                  // skip the record padding
                  reader.getStream().setPosition(reader.getStream().getPosition() + (size - minRecordSize));
                  records[recordIndex] = record;
               }

               ByteBuffer2 output = new ByteBuffer2();
               try {
                  DataWriter writer = new DataWriter(output);
                  table.writeHeader(writer);

                  for(int recordIndex = 0; recordIndex < table.records.length; ++recordIndex) {
                     table.records[recordIndex].writeTo(writer);
                  }

                  IntegerEncoder encoder = new IntegerEncoder(output);
                  int bitCount = 0;

                  for(int recordIndex = 0; recordIndex < table.records.length; ++recordIndex) {
                     ByteBundle record = table.records[recordIndex];

                     for(int glyph = 0; glyph < record.data.length; ++glyph) {
                        int delta = (record.data[glyph] & 255) - ScaleUtil.scaleLength(table.records[recordIndex], metrics.getSegment(glyph), unitsPerEm);
                        // fall back to the original table when the encoded form would not be smaller
                        if((Math.abs(delta) + bitCount + 2 + 7) / 8 + 8 > tableData.length) {
                           return ScaleUtil.withHeaderShort(tableData, (short)(65535 - (table.pixelsPerEm & '\uffff')));
                        }

                        // The encoder's return value is accumulated so later size estimates
                        // include everything already written.
                        bitCount += encoder.writeBits((short)delta);
                     }
                  }

                  encoder.flush();
                  return output.toByteArray();
               } finally {
                  output.close();
               }
            }
         }

         // Reached only when the header checks above fail.
         throw new IllegalStateException("Unsupported hdmx table format.");
      } finally {
         input.close();
      }
   }
}
