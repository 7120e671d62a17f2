/*
 * Re-encodes every glyph of a TrueType font into three byte streams, which are returned in a
 * ByteHolder. buildGlyphs walks the loca offsets into the glyf table and writes a zero contour
 * count for empty glyphs. Each other glyph goes to writeSimpleGlyph or to the negative-count path,
 * which serializes an EncodedBlock. Both routes pass instruction bytecode to parseGlyphPrograms,
 * which strips the leading push instructions, writes their values in packed form to the second
 * stream and the remaining bytecode to the third. Contour counts, flags, deltas and program
 * lengths all go to the first stream.
 */
package app.codec;

final class GlyphOutlineBuilder {
   static ByteHolder buildGlyphs(FontReader reader, boolean longFormat) throws Exception {
      reader.seekTable("loca");
      // loca is read with its recorded length and the longFormat flag; n glyphs need n + 1
      // offsets, so the loop below stops one before the last.
      IntSequenceCodec offsets = IntSequenceCodec.read(
         reader.tableReader(), ((GlyphEntry)reader.getTables().get("loca")).length, longFormat
      );
      ByteHolder result = new ByteHolder();
      ByteBuffer2 firstOutput = new ByteBuffer2();
      ByteBuffer2 thirdOutput = new ByteBuffer2();
      ByteBuffer2 secondOutput = new ByteBuffer2();

      try {
         ThreeStreams streams = new ThreeStreams(firstOutput, secondOutput, thirdOutput);
         reader.seekTable("glyf");
         // loca offsets are relative to the start of glyf, so each seek adds this base.
         int glyfOffset = (int)reader.currentTable().offset;
         InputReader input = reader.tableReader();
         IntList values = offsets.getValues();

         for (int index = 0; index < values.size() - 1; index++) {
            // equal consecutive offsets mark an empty glyph
            if (index + 1 < values.size() && values.get(index) == values.get(index + 1)) {
               streams.getFirst().writeShortBE(0);
            } else {
               input.getStream().seek(offsets.getValues().get(index) + glyfOffset);
               // The contour count is peeked and the stream rewound two bytes, so both parsers
               // below read the glyph header from its start.
               short contours = input.readShortBE();
               input.getStream().seek(input.getStream().position() - 2L);
               PacketHeader glyph;
               // A negative count reads the count again, the four bounds and the block body, then,
               // when hasExtra is set, a program whose length is an unsigned 16-bit prefix.
               if (contours < 0) {
                  EncodedBlock block = new EncodedBlock();
                  glyph = block;
                  if ((glyph.numberOfContours = input.readShortBE()) >= 0) {
                     throw new IllegalStateException("Invalid contours number.");
                  }

                  glyph.xMin = input.readShortBE();
                  glyph.yMin = input.readShortBE();
                  glyph.xMax = input.readShortBE();
                  glyph.yMax = input.readShortBE();
                  block.readFrom(input);
                  if (block.hasExtra) {
                     block.extraData = input.readBytes(input.readShort() & 65535);
                  }
               } else {
                  glyph = SimpleGlyph.read(input);
               }

               // Non-negative counts are written by writeSimpleGlyph; negative ones serialize the
               // block and its data to the first stream, and send any extra program through
               // parseGlyphPrograms.
               if (glyph.numberOfContours >= 0) {
                  writeSimpleGlyph((SimpleGlyph)glyph, streams);
               } else {
                  EncodedBlock composite = (EncodedBlock)glyph;
                  composite.serialize(streams.getFirst());
                  streams.getFirst().writeBytes(composite.data);
                  if (composite.hasExtra) {
                     parseGlyphPrograms(composite.extraData, streams);
                  }
               }
            }
         }

         result.setFirst(firstOutput.toByteArray());
         result.setSecond(secondOutput.toByteArray());
         result.setThird(thirdOutput.toByteArray());
      } finally {
         firstOutput.close();
         thirdOutput.close();
         secondOutput.close();
      }

      return result;
   }

   /**
    * Splits one instruction program in two: the values pushed by the leading push opcodes go,
    * packed, to the second stream, and the rest of the bytecode goes to the third, with both
    * counts as var-ints in the first. A program with no leading pushes writes a zero count and
    * copies all its bytes.
    */
   private static void parseGlyphPrograms(byte[] program, ThreeStreams streams) throws Exception {
      ByteBuffer2 buffer = new ByteBuffer2(program);

      try {
         InputReader input = new InputReader(buffer);
         IntList pushed = IntList.create();
         int index;

         // collect the values of the leading push instructions
         while (true) {
            long position = input.getStream().position();
            long length = input.getStream().length();
            index = 0;
            if (position >= length) {
               break;
            }

            // Opcodes 64 and 65 take an explicit count byte, while 176–183 and 184–191 carry count
            // − 1 in their low bits, so 186 pushes 3 words and 183 pushes 8 bytes. 64 and 176–183
            // push unsigned bytes; 65 and 184–191 push signed 16-bit words.
            int opcode = (short)(input.readNextByte() & 255);
            boolean words = true;
            int count;
            if (opcode == 64) {
               count = input.readNextByte() & 255;
               words = false;
            } else if (opcode == 65) {
               count = input.readNextByte() & 255;
            } else if (opcode < 176 || opcode > 183) {
               if (opcode < 184 || opcode > 191) {
                  // first non-push instruction: step back and stop
                  input.getStream().seek(input.getStream().position() - 1L);
                  break;
               }

               count = opcode - 184 + 1;
            } else {
               count = opcode - 176 + 1;
               words = false;
            }

            for (; index < count; index++) {
               pushed.add(words ? (int)input.readShortBE() : input.readNextByte() & 255);
            }
         }

         // Both counts are cut to 16 bits. The instruction length is everything after the pushes,
         // read from the position the scan stopped at, which readBytes later continues from.
         VarIntCodec.writeVarInt((short)pushed.size() & 65535, streams.getFirst());
         int instructionLength = (short)(int)(buffer.length() - buffer.position()) & 65535;
         VarIntCodec.writeVarInt(instructionLength, streams.getFirst());
         DataWriter writer = streams.getSecond();

         // Packs values that repeat two slots apart. For [7, 1, 7, 2, 7] the else branch sees 7 at
         // indexes 0, 2 and 4 and writes 7, 1, marker −5, 2, ending at index 5. A further 7 at
         // index 6 would turn the marker into −4, add the value at index 5 and skip to index 7.
         // Any other value is written alone.
         while (index < pushed.size()) {
            int value = pushed.get(index);
            int marker = -5;
            // The value two back matches as well, so only the marker and the value in between are
            // written and the current and next repeats are implied; with −4, one more in-between
            // value is written and one more repeat skipped.
            if (index - 2 >= 0 && index + 2 < pushed.size() && pushed.get(index - 2) == value && pushed.get(index + 2) == value) {
               if (index + 4 < pushed.size() && pushed.get(index + 4) == value) {
                  marker = -4;
               }

               writer.writeByte((byte)marker);
               PackedValueCodec.writeValue((short)pushed.get(index + 1), writer);
               index += 3;
               if (marker != -4) {
                  continue;
               }

               PackedValueCodec.writeValue((short)pushed.get(index), writer);
            } else {
               if (index + 4 >= pushed.size() || pushed.get(index + 2) != value || pushed.get(index + 4) != value) {
                  PackedValueCodec.writeValue((short)pushed.get(index), writer);
                  index++;
                  continue;
               }

               PackedValueCodec.writeValue((short)value, writer);
               PackedValueCodec.writeValue((short)pushed.get(index + 1), writer);
               if (index + 6 < pushed.size() && pushed.get(index + 6) == value) {
                  marker = -4;
               }

               writer.writeByte((byte)marker);
               PackedValueCodec.writeValue((short)pushed.get(index + 3), writer);
               index += 5;
               if (marker != -4) {
                  continue;
               }

               PackedValueCodec.writeValue((short)pushed.get(index), writer);
            }

            index += 2;
         }

         // The bytes after the pushes go unchanged to the third stream.
         byte[] instructions = input.readBytes(instructionLength);
         streams.getThird().writeBytesLength(instructions, instructions.length);
      } finally {
         buffer.close();
      }
   }

   /**
    * Writes the contour count. Glyphs with contours follow it with run lengths, one flag byte per
    * point, bit-packed deltas and the instruction program.
    */
   private static void writeSimpleGlyph(SimpleGlyph glyph, ThreeStreams streams) throws Exception {
      streams.getFirst().writeShortBE(glyph.numberOfContours);
      if (!glyph.isEmpty()) {
         int run = -1;
         DecodeHeader[] points = glyph.points;

         // run counts points since the previous end-of-contour point, starting at -1 so the first point
         // counts 0. End-of-contour points at 2 and 5 write 2, then 3.
         for (DecodeHeader point : points) {
            run++;
            if (point.isEndOfContour()) {
               VarIntCodec.writeVarInt((short)run & '\uffff', streams.getFirst());
               run = 0;
            }
         }

         // Each point's delta code goes to the first stream as one flag byte, and the same flags
         // then choose the delta encoding in the bit stream.
         int count = glyph.points.length;
         byte[] flags = new byte[count];

         for (int i = 0; i < count; i++) {
            DecodeHeader point = glyph.points[i];
            flags[i] = ValueCodeTable.encodeDeltaCode(point.getDx(), point.getDy());
            // Bit 128 marks points that are not on the curve.
            if (!point.isOnCurve()) {
               flags[i] |= 128;
            }

            streams.getFirst().writeByte(flags[i]);
         }

         // Deltas are bit-packed straight into the first stream's output after all the flag bytes;
         // flushPartialByte pads the last byte so the program counts that follow start
         // byte-aligned.
         BitOutputStream bits = new BitOutputStream(streams.getFirst().getOutput(), true);

         for (int i = 0; i < glyph.points.length; i++) {
            ValueCodeTable.encodeDelta(bits, flags[i], glyph.points[i]);
         }

         bits.flushPartialByte();
         parseGlyphPrograms(glyph.instructions, streams);
      }
   }
}
