/*
 * Rebuilds glyph outline data and its offset index from three byte arrays wrapped by TriplePoints.
 * The first reader supplies glyph headers, contour ends, flags and point deltas, the second the
 * push values of instructions, and the third the raw instruction bytes. reconstruct decodes one
 * glyph per pass until the buffer made from loca is consumed. Before each glyph it records the
 * output offset, and it serializes non-empty glyphs with writeHeader. It then picks the short or
 * long offset form, sets indexToLocFormat on the given head table, and hands both outputs to the
 * writer. readInstructions rebuilds each instruction block, growing its value array through
 * ensureCapacity.
 */
package app.codec;

final class GlyfTransform {
   /**
    * All three input buffers and the output buffer are closed in finally blocks, so they are
    * released even when a malformed stream throws.
    */
   static void reconstruct(ZipArchiveWriter writer, byte[] loca, byte[] glyf, byte[] seed, FontHeadTable table2) throws Exception {
      ByteBuffer2 input0 = new ByteBuffer2(loca);
      ByteBuffer2 input1 = new ByteBuffer2(glyf);
      ByteBuffer2 input2 = new ByteBuffer2(seed);

      try {
         TriplePoints readers = new TriplePoints(input0, input1, input2);
         ByteBuffer2 glyfOutput = new ByteBuffer2();

         try {
            DataWriter output = new DataWriter(glyfOutput);
            IntSequenceCodec locaOffsets = new IntSequenceCodec();

            while (input0.position() < input0.getLength()) {
               // The offset is recorded before decoding, so entry i is where glyph i begins in the
               // output.
               locaOffsets.getValues().add((int)glyfOutput.position());
               // peek the contour count, then rewind to it
               short tables = readers.getFirst().readShortBE();
               // Rewinding two bytes lets the branch below read the same count again as its own
               // first field.
               readers.getFirst().getStream().setPosition(readers.getFirst().getStream().getPosition() - 2L);
               PacketHeader head;
               if (tables >= 0) {
                  short curve = readers.getFirst().readShortBE();
                  SimpleGlyph simple = new SimpleGlyph();
                  head = simple;
                  // 32767 means the header values follow explicitly
                  boolean isCompound = curve == 32767;
                  if (isCompound) {
                     head.numberOfContours = readers.getFirst().readShortBE();
                     head.xMin = readers.getFirst().readShortBE();
                     head.yMin = readers.getFirst().readShortBE();
                     head.xMax = readers.getFirst().readShortBE();
                     head.yMax = readers.getFirst().readShortBE();
                  } else {
                     // Otherwise the value is the count itself, and the bounding box is derived
                     // from the points below.
                     head.numberOfContours = curve;
                  }

                  if (!head.isEmpty()) {
                     IntList rawCodes = new IntList(head.numberOfContours);
                     int endPoint = 0;

                     // Each contour end is a varint delta from the previous end. For example,
                     // deltas 3 and 4 give ends 3 and 7, so 8 points follow.
                     for (int contour = 0; contour < head.numberOfContours; contour++) {
                        int endPointDelta = VarIntCodec.readVarInt(readers.getFirst());
                        // Negative deltas are rejected. The sum is taken in long so a huge delta
                        // cannot wrap, and the running end must stay below the first buffer's
                        // length.
                        if (endPointDelta < 0 || (long)endPoint + endPointDelta >= input0.getLength()) {
                           throw new IllegalArgumentException("Contour end point out of range");
                        }

                        endPoint += endPointDelta;
                        rawCodes.add(endPoint);
                     }

                     int pointCount = endPoint + 1;
                     // One flag byte per point, which decodeDelta uses to read that point's x and
                     // y deltas.
                     byte[] flags = readers.getFirst().readBytes(pointCount);
                     simple.points = new DecodeHeader[pointCount];
                     int cursorX = 0;
                     int cursorY = 0;

                     for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                        InputReader reader = readers.getFirst();
                        byte flag = flags[pointIndex];
                        FlagBundle delta = new FlagBundle();
                        ValueCodeTable.decodeDelta(reader, flag, delta);
                        short deltaX = delta.offset;
                        // Deltas accumulate into absolute coordinates: (10, 5) then (-3, 2) give
                        // points (10, 5) and (7, 7).
                        cursorX += deltaX;
                        short deltaY = delta.step;
                        cursorY += deltaY;
                        // The last argument marks each point whose index is a contour end.
                        simple.points[pointIndex] = new DecodeHeader(deltaX, deltaY, cursorX, cursorY, delta.enabled, rawCodes.contains(pointIndex));
                     }

                     // The bounding box is computed only when it was not read explicitly. It is
                     // the minimum and maximum of the absolute coordinates, narrowed to short.
                     if (!isCompound && simple.points.length != 0) {
                        head.xMin = (short)simple.points[0].getCursorX();
                        head.xMax = (short)simple.points[0].getCursorX();
                        head.yMin = (short)simple.points[0].getCursorY();
                        head.yMax = (short)simple.points[0].getCursorY();

                        for (int pointIndex = 1; pointIndex < simple.points.length; pointIndex++) {
                           head.xMin = MathUtil.min(head.xMin, (short)simple.points[pointIndex].getCursorX());
                           head.xMax = MathUtil.max(head.xMax, (short)simple.points[pointIndex].getCursorX());
                           head.yMin = MathUtil.min(head.yMin, (short)simple.points[pointIndex].getCursorY());
                           head.yMax = MathUtil.max(head.yMax, (short)simple.points[pointIndex].getCursorY());
                        }
                     }

                     simple.instructions = readInstructions(readers);
                  }
               } else {
                  // A negative count always has its count and box read explicitly. The body comes
                  // from readFrom, and instructions follow only when hasExtra is set.
                  short type = readers.getFirst().readShortBE();
                  EncodedBlock block = new EncodedBlock();
                  head = block;
                  head.numberOfContours = type;
                  head.xMin = readers.getFirst().readShortBE();
                  head.yMin = readers.getFirst().readShortBE();
                  head.xMax = readers.getFirst().readShortBE();
                  head.yMax = readers.getFirst().readShortBE();
                  block.readFrom(readers.getFirst());
                  if (block.hasExtra) {
                     block.extraData = readInstructions(readers);
                  }
               }

               // Nothing is written for a head with no contours, so its offset equals the next one.
               if (!head.isEmpty()) {
                  head.writeHeader(output);
               }

               StreamUtils2.ensureLength(glyfOutput, 4);
            }

            // The closing offset marks the end of the last glyph, so there is one more entry than
            // glyphs.
            locaOffsets.getValues().add((int)glyfOutput.position());
            // short offsets need every offset even and the largest at most 131070
            int index = 0;
            int maxOffset = 0;
            boolean shortOffsets;

            while (true) {
               if (index < locaOffsets.getValues().size()) {
                  if (locaOffsets.getValues().get(index) % 2 == 0) {
                     maxOffset = Math.max(maxOffset, locaOffsets.getValues().get(index));
                     index++;
                     continue;
                  }
               } else if (maxOffset <= 131070) {
                  shortOffsets = true;
                  break;
               }

               shortOffsets = false;
               break;
            }

            // The chosen form is stored through setReversed and read back for indexToLocFormat: 0
            // for short offsets, 1 for long.
            locaOffsets.setReversed(shortOffsets);
            table2.indexToLocFormat = (short)(locaOffsets.isReversed() ? 0 : 1);
            writer.onFontBytes("glyf", glyfOutput.toByteArray());
            writer.onFontBytes("loca", locaOffsets.toBytes());
         } finally {
            glyfOutput.close();
         }
      } finally {
         input0.close();
         input1.close();
         input2.close();
      }
   }

   /**
    * Reads a push count and a code size as varints from the first reader, then push values from
    * the second reader and code bytes from the third. It returns the push instructions followed by
    * that code, and negative counts are rejected.
    */
   private static byte[] readInstructions(TriplePoints readers) throws Exception {
      int pushCount = VarIntCodec.readVarInt(readers.getFirst());
      int codeSize = VarIntCodec.readVarInt(readers.getFirst());
      if (pushCount < 0 || codeSize < 0) {
         throw new IllegalArgumentException("Invalid instruction counts");
      }

      ByteBuffer2 buffer = new ByteBuffer2();

      try {
         DataWriter writer = new DataWriter(buffer);
         InputReader pushStream = readers.getSecond();
         // The array starts at no more than 256 entries and grows on demand, never past pushCount.
         short[] values = new short[Math.min(pushCount, 256)];
         int index = 0;

         while (index < pushCount) {
            short code = (short)(255 & pushStream.readNextByte());
            // Call the value two places back R. Byte 251 expands to R, v, R and byte 252 to R, v,
            // R, w, R, where v and w are read as packed values. Both need at least two earlier
            // values and room for every expanded value within pushCount.
            if (code == 251 || code == 252) {
               int produced = code == 251 ? 3 : 5;
               if (index < 2 || produced > pushCount - index) {
                  throw new IllegalArgumentException("Invalid push value sequence");
               }

               values = ensureCapacity(values, index + produced, pushCount);
            } else {
               values = ensureCapacity(values, index + 1, pushCount);
            }

            if (code == 251) {
               short repeated = values[index - 2];
               int second = index + 1;
               values[index] = repeated;
               int third = second + 1;
               values[second] = PackedValueCodec.readValue(pushStream);
               int next = third + 1;
               values[third] = repeated;
               index = next;
            } else if (code == 252) {
               short repeated = values[index - 2];
               int second = index + 1;
               values[index] = repeated;
               int third = second + 1;
               values[second] = PackedValueCodec.readValue(pushStream);
               index = third + 1;
               values[third] = repeated;
               short value = PackedValueCodec.readValue(pushStream);
               int fifth = index + 1;
               values[index] = value;
               values[fifth] = repeated;
               index = fifth + 1;
            } else {
               // Any other byte begins a packed value, so it is stepped back over and readValue
               // consumes it.
               pushStream.getStream().setPosition(pushStream.getStream().getPosition() - 1L);
               int next = index + 1;
               values[index] = PackedValueCodec.readValue(pushStream);
               index = next;
            }
         }

         int written = 0;

         while (written < pushCount) {
            // Values are emitted in runs of at most 255 words, each run with its own opcode and
            // count; for example, 300 values become runs of 255 and 45.
            int count = Math.min(255, pushCount - written);
            // NPUSHW followed by the word count
            writer.writeByte((byte)65);
            writer.writeByte((byte)count);

            for (int i = 0; i < count; i++) {
               writer.writeShortBE(values[written++]);
            }
         }

         // The code bytes follow the pushes unchanged.
         byte[] code = readers.getThird().readBytes(codeSize);
         writer.writeBytesLength(code, code.length);
         return buffer.toByteArray();
      } finally {
         buffer.close();
      }
   }

   /**
    * Returns the same array when size fits. Otherwise it grows to double the length capped at
    * limit, but never below size: length 256 with size 257 gives 400 when limit is 400, or 512
    * when limit is 1000. The doubling uses long so a large length cannot overflow.
    */
   private static short[] ensureCapacity(short[] values, int size, int limit) {
      if (size <= values.length) {
         return values;
      }

      int newLength = Math.max(size, (int)Math.min(2L * values.length, (long)limit));
      return java.util.Arrays.copyOf(values, newLength);
   }
}
