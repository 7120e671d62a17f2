/*
 * Writes brush, pen, path, font, image and string-format object records to the output held by a
 * FontContext. Each public add method takes an id from a rotating handle counter and opens a block
 * on the command writer, with the object type and id packed into the block tag. It then writes the
 * body through the data writer and closes the block. Optional or variable-length parts are handled
 * by reserving a zero four-byte slot, writing what follows, then seeking back to patch in a flag
 * word or size. Besides the output, the handle counter and the string-format flag are the only
 * state kept between calls.
 */
package app.codec;

import java.util.Iterator;

final class MetafileWriter {
   /**
    * Set by the first addStringFormat call so later calls write nothing; it is never reset, so a
    * writer emits at most one string-format record.
    */
   private boolean stringFormatWritten;
   /**
    * Id for the next record; nextHandle keeps it in 1..63, so 0 is never handed out, while
    * addStringFormat uses 0 directly.
    */
   private int handle = 1;
   /**
    * Supplies the data writer for record bodies, the command writer that frames records, and the
    * input whose position and seek are used to patch reserved slots.
    */
   private FontContext output;

   public MetafileWriter(FontContext output) {
      this.output = output;
   }

   /**
    * Packs the type into the high byte and the id into the low byte of the block tag: type 1 with
    * id 5 gives 256 + 5 = 261. Ids from nextHandle stay below 64, so they never reach the type
    * byte.
    */
   private void writeRecordHeader(int objectType, int objectId) throws Exception {
      this.output.getCommandWriter().beginBlock(16392, (short)(objectId + (objectType << 8)));
   }

   /**
    * Writes the word through writeUnsignedShort and folds it into the running XOR; the value is
    * sign-extended, so a negative word sets the upper bits too, but the caller's final cast to
    * short drops them.
    */
   private int checksumWord(short value, int checksum) throws Exception {
      this.output.getDataWriter().writeUnsignedShort(value);
      return value ^ checksum;
   }

   /**
    * Writes through writeShort and masks the word to 16 bits before the XOR, so only the low 16
    * bits of the checksum change.
    */
   private int checksumUnsignedWord(short value, int checksum) throws Exception {
      this.output.getDataWriter().writeShort(value);
      return value & '\uffff' ^ checksum;
   }

   /**
    * Returns flag bits describing what was appended: 2 for a transform, then 4 when color stops
    * exist, or 8 when both domain and values exist. Stops win if both are present. For example, a
    * non-identity transform plus stops gives 2 | 4 = 6, and nothing at all gives 0.
    */
   private int writeShapeData(AbstractShading target) throws Exception {
      int flags = this.writeBitmapRef(target);
      ColorStop[] stops = target.getStops();
      if (stops != null) {
         flags |= 4;
         ColorStop[] stopList = target.getStops();
         // The count comes first, then all positions, then all colors, as two parallel runs rather
         // than interleaved pairs.
         this.output.getDataWriter().writeIntLE(stopList.length);

         for(int i = 0; i < stopList.length; ++i) {
            this.output.getDataWriter().writeFloat(stopList[i].getPosition());
         }

         for(int i = 0; i < stopList.length; ++i) {
            this.output.getDataWriter().writeColor(stopList[i].getColor());
         }
      } else if (target.getDomain() != null && target.getValues() != null) {
         flags |= 8;
         float[] domain = target.getDomain();
         float[] values = target.getValues();
         // values is read for domain.length entries, so it must be at least as long as domain or
         // the loop throws ArrayIndexOutOfBoundsException.
         this.output.getDataWriter().writeIntLE(domain.length);

         for(int i = 0; i < domain.length; ++i) {
            this.output.getDataWriter().writeFloat(domain[i]);
         }

         for(int i = 0; i < domain.length; ++i) {
            this.output.getDataWriter().writeFloat(values[i]);
         }
      }

      return flags;
   }

   /**
    * Writes the node's transform only when it is present and not the identity, returning 2 in that
    * case and 0 otherwise so callers can OR it into their flags.
    */
   private int writeBitmapRef(AbstractLayoutNode shape) throws Exception {
      if (shape.getChildren() != null && !shape.getChildren().isIdentity()) {
         this.output.getDataWriter().writeTransform(shape.getChildren());
         return 2;
      } else {
         return 0;
      }
   }

   private void writeBrush(ColorSpec brush) throws Exception {
      this.output.getDataWriter().writeHeaderMarker();
      // The type code written does not always equal the kind: kind 3 writes 4 and kind 4 writes 3,
      // so this table fixes the numbering.
      switch(brush.getKind()) {
      case 0:
         this.output.getDataWriter().writeIntLE(0);
         ObjectHolder solid = (ObjectHolder)brush;
         this.output.getDataWriter().writeColor(solid.getValue());
         break;
      case 1:
         this.output.getDataWriter().writeIntLE(1);
         TaggedValue3 hatch = (TaggedValue3)brush;
         this.output.getDataWriter().writeIntLE(hatch.getTag());
         this.output.getDataWriter().writeColor(hatch.getFirst());
         this.output.getDataWriter().writeColor(hatch.getSecond());
         break;
      case 2:
         this.output.getDataWriter().writeIntLE(2);
         BrushSpec texture = (BrushSpec)brush;
         // Unsupported texture settings only produce a log message; the brush is still written
         // without them.
         if (texture.getThreshold() > 0.0F) {
            this.output.log("Texture brush opacity is not supported.");
         }

         if (texture.getColors() != null) {
            this.output.log("Texture brush color map is not supported.");
         }

         if (!texture.getBounds().isEmpty()) {
            this.output.log("Texture brush image area is not supported.");
         }

         // A zero flags word is reserved at textureStart; endRecord replaces it with the bit
         // returned by writeBitmapRef.
         long textureStart = this.output.getInput().position();
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(texture.getLevel());
         // endRecord restores the position after patching, so writeImage appends after the
         // transform rather than over the flags.
         this.endRecord(this.writeBitmapRef(texture), textureStart);
         this.writeImage(texture.getBytes());
         break;
      case 3:
         this.output.getDataWriter().writeIntLE(4);
         BorderedRectangle linear = (BorderedRectangle)brush;
         long linearStart = this.output.getInput().position();
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(linear.getLevel());
         this.output.getDataWriter().writeBounds(linear.getSize());
         // The start and end colors are each written twice, alternating, giving four colors after
         // the bounds.
         this.output.getDataWriter().writeColor(linear.getStartCap());
         this.output.getDataWriter().writeColor(linear.getEndCap());
         this.output.getDataWriter().writeColor(linear.getStartCap());
         this.output.getDataWriter().writeColor(linear.getEndCap());
         this.endRecord(this.writeShapeData(linear), linearStart);
         break;
      case 4:
         this.output.getDataWriter().writeIntLE(3);
         PdfArray pathBrush = (PdfArray)brush;
         long pathBrushStart = this.output.getInput().position();
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(pathBrush.getLevel());
         this.output.getDataWriter().writeColor(pathBrush.getTerminator());
         this.output.getDataWriter().writeLongLE(pathBrush.getLength());
         // A null element list is written as a zero count with no colors.
         if (pathBrush.getElements() != null) {
            this.output.getDataWriter().writeIntLE(pathBrush.getElements().length);

            for(int i = 0; i < pathBrush.getElements().length; ++i) {
               this.output.getDataWriter().writeColor(pathBrush.getElements()[i]);
            }
         } else {
            this.output.getDataWriter().writeIntLE(0);
         }

         ContentNode path = pathBrush.getOwner();
         // reserve the path size, write the path, then patch the size in place
         long pathSizeOffset = this.output.getInput().position();
         this.output.getDataWriter().writeIntLE(0);
         this.writePath(path);
         // The size excludes the four-byte slot itself: with the slot at 100 and position 148
         // after the path, 148 - 100 - 4 = 44.
         long pathSize = this.output.getInput().position() - pathSizeOffset - 4L;
         long pathEnd = this.output.getInput().position();
         this.output.getInput().seek(pathSizeOffset);
         this.output.getDataWriter().writeIntLE((int)pathSize);
         // Returning to pathEnd lets writeShapeData append after the path instead of overwriting
         // it.
         this.output.getInput().seek(pathEnd);
         // Bit 1 is always set for this kind, combined with whatever writeShapeData reports.
         this.endRecord(1 | this.writeShapeData(pathBrush), pathBrushStart);
         break;
      default:
         // Kinds outside 0..4 are rejected after the header marker has already been written.
         throw new IllegalStateException("Unexpected brush type");
      }

   }

   /**
    * Returns the bounds read by ImageUtil.readImageInfo. Detected type 0 gets a prefix of six ints
    * (1, four zeros, 1) before the raw bytes. Every other type gets a leading 2 and then a
    * type-specific layout. The whole body is finally padded based on the bytes written since
    * start.
    */
   private Rectangle writeImage(byte[] data) throws Exception {
      this.output.getDataWriter().writeHeaderMarker();
      int metafileType = detectMetafileType(data);
      PageBox pageBox = ImageUtil.readImageInfo(data);
      Rectangle bounds = new Rectangle(pageBox.getX(), pageBox.getY(), pageBox.getWidth(), pageBox.getHeight());
      long start = this.output.getInput().position();
      if (metafileType == 0) {
         this.output.getDataWriter().writeIntLE(1);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(1);
         this.output.getDataWriter().writeBytes(data);
         this.output.getDataWriter().padToWord(data.length);
      } else {
         this.output.getDataWriter().writeIntLE(2);
         switch(metafileType) {
         case 1:
            // Type 1 emits a 24-byte prefix before the data: ten words, their checksum and a zero
            // word, while the length field still counts only data.length.
            this.output.getDataWriter().writeIntLE(2);
            this.output.getDataWriter().writeIntLE(data.length);
            // header words are written one by one while their XOR checksum is accumulated
            short zero = 0;
            int checksum = 0;
            checksum = this.checksumUnsignedWord((short) -12841, checksum);
            checksum = this.checksumUnsignedWord((short) -25914, checksum);
            checksum = this.checksumUnsignedWord(zero, checksum);
            // Bounds are cast to short, so coordinates outside -32768..32767 wrap.
            checksum = this.checksumWord((short)bounds.getLeft(), checksum);
            checksum = this.checksumWord((short)bounds.getTop(), checksum);
            checksum = this.checksumWord((short)bounds.getRight(), checksum);
            checksum = this.checksumWord((short)bounds.getBottom(), checksum);
            checksum = this.checksumUnsignedWord((short)(int)this.output.getDpiX(), checksum);
            checksum = this.checksumUnsignedWord(zero, checksum);
            checksum = this.checksumUnsignedWord(zero, checksum);
            // Only the low 16 bits of the XOR are kept here.
            this.output.getDataWriter().writeUnsignedShort((short)checksum);
            this.output.getDataWriter().writeUnsignedShort((short)0);
            this.output.getDataWriter().writeBytes(data);
            break;
         case 2:
            // The data is split after byte 22 and a zero word is inserted there, so data must hold
            // at least 22 bytes. A 100-byte input writes length 78, then 22 + 2 + 78 = 102 bytes.
            this.output.getDataWriter().writeIntLE(2);
            this.output.getDataWriter().writeIntLE(data.length - 22);
            this.output.getDataWriter().writeByteRange(data, 0, 22);
            this.output.getDataWriter().writeUnsignedShort((short) 0);
            this.output.getDataWriter().writeByteRange(data, 22, data.length - 22);
            break;
         default:
            // Types 3, 4 and 5 write their own type code, the length and the bytes unchanged.
            this.output.getDataWriter().writeIntLE(metafileType);
            this.output.getDataWriter().writeIntLE(data.length);
            this.output.getDataWriter().writeBytes(data);
         }
      }

      // start is reused to hold the byte count since the body began, including the prefix, which
      // drives the final padding.
      start = this.output.getInput().position() - start;
      this.output.getDataWriter().padToWord((int)start);
      return bounds;
   }

   /**
    * Maps the extended detector's result onto the same code 0..5 and throws for any other result;
    * the buffer is closed in the finally block whether detection succeeds or throws.
    */
   private static int detectMetafileType(byte[] data) throws Exception {
      ByteBuffer2 input = new ByteBuffer2(data);

      int result;
      try {
         byte type;
         switch(ImageUtil.detectFormatExtended(input)) {
         case 0:
            type = 0;
            break;
         case 1:
            type = 1;
            break;
         case 2:
            type = 2;
            break;
         case 3:
            type = 3;
            break;
         case 4:
            type = 4;
            break;
         case 5:
            type = 5;
            break;
         default:
            throw new IllegalStateException("Unexpected metafile type");
         }

         result = type;
      } finally {
         input.close();
      }

      return result;
   }

   /**
    * Runs the path against a PathCollector to gather point offsets, segment types and segment
    * flags. It then writes the point count, a zero int, every offset as a little-endian long, and
    * one type byte per point.
    */
   private void writePath(ContentNode path) throws Exception {
      PathCollector collector = new PathCollector();
      path.execute(collector);
      this.output.getDataWriter().writeHeaderMarker();
      this.output.getDataWriter().writeIntLE(collector.getOffsets().size());
      this.output.getDataWriter().writeIntLE(0);

      Iterator iterator = collector.getOffsets().iterator();

      while(iterator.hasNext()) {
         long offset = (Long)iterator.next();
         this.output.getDataWriter().writeLongLE(offset);
      }

      for(int i = 0; i < collector.getOffsets().size(); ++i) {
         // The type goes in the low four bits and the flags above them: type 1 with flag 2 gives 1
         // + (2 << 4) = 33. A type above 15 would overlap the flag bits, and both lists need at
         // least as many entries as there are offsets.
         int pointType = ((Integer)collector.getSegmentTypes().get(i)).intValue() + (((Integer)collector.getSegmentFlags().get(i)).intValue() << 4);
         this.output.getDataWriter().writeByte((byte)pointType);
      }

      // Padding is based on the point count because one byte was written per point.
      this.output.getDataWriter().padToWord(collector.getOffsets().size());
   }

   /**
    * Returns the current id and advances it, wrapping after 63: the call that returns 63 sets the
    * next id back to 1, so ids repeat after 63 records.
    */
   private int nextHandle() {
      int current = this.handle;
      if (++this.handle > 63) {
         this.handle = 1;
      }

      return current;
   }

   /**
    * Overwrites the four bytes at offset with flags and returns to the previous position; offset
    * must point at a slot reserved with writeIntLE(0), otherwise real data is overwritten.
    */
   private void endRecord(int flags, long offset) throws Exception {
      long current = this.output.getInput().position();
      this.output.getInput().seek(offset);
      this.output.getDataWriter().writeIntLE(flags);
      this.output.getInput().seek(current);
   }

   /**
    * Brush record, type 1; returns the handle assigned to the record.
    */
   public final int addBrush(ColorSpec brush) throws Exception {
      int id = this.nextHandle();
      this.writeRecordHeader(1, id);
      this.writeBrush(brush);
      this.output.getCommandWriter().endBlock();
      return id;
   }

   /**
    * Path record, type 3, with the same body layout that path brushes embed.
    */
   public final int addPath(ContentNode path) throws Exception {
      int id = this.nextHandle();
      this.writeRecordHeader(3, id);
      this.writePath(path);
      this.output.getCommandWriter().endBlock();
      return id;
   }

   /**
    * Font record, type 6: size in points, a constant 3, the given style and a zero, then the name
    * length, the encoded name and padding.
    */
   public final int addFont(SizedFont style, int fontStyle) throws Exception {
      int id = this.nextHandle();
      this.writeRecordHeader(6, id);
      this.output.getDataWriter().writeHeaderMarker();
      this.output.getDataWriter().writeFloat(style.getSizePoints());
      this.output.getDataWriter().writeIntLE(3);
      this.output.getDataWriter().writeIntLE(fontStyle);
      this.output.getDataWriter().writeIntLE(0);
      byte[] nameBytes = Charset2.getUnicode().encodeString(style.getFontName());
      // The length written is half the encoded byte count; a name encoded as ten bytes is written
      // with length 5.
      this.output.getDataWriter().writeIntLE(nameBytes.length / 2);
      this.output.getDataWriter().writeBytes(nameBytes);
      this.output.getDataWriter().padToWord(nameBytes.length);
      this.output.getCommandWriter().endBlock();
      return id;
   }

   /**
    * Pen record, type 2: each optional field is written only when it differs from its default, and
    * its bit is ORed into the slot reserved at flagsOffset. That slot is patched once all fields
    * are written, and the brush follows after the patch.
    */
   public final int addPen(FillRecord fill) throws Exception {
      int id = this.nextHandle();
      this.writeRecordHeader(2, id);
      this.output.getDataWriter().writeHeaderMarker();
      this.output.getDataWriter().writeIntLE(0);
      long flagsOffset = this.output.getInput().position();
      this.output.getDataWriter().writeIntLE(0);
      this.output.getDataWriter().writeIntLE(0);
      this.output.getDataWriter().writeFloat(fill.getWidth());
      int flags = 0;
      if (fill.getStartCap() != 0) {
         flags |= 2;
         this.output.getDataWriter().writeIntLE(fill.getStartCap());
      }

      if (fill.getEndCap() != 0) {
         flags |= 4;
         this.output.getDataWriter().writeIntLE(fill.getEndCap());
      }

      if (fill.getLineJoin() != 0) {
         flags |= 8;
         this.output.getDataWriter().writeIntLE(fill.getLineJoin());
      }

      // The default miter limit of 10 is compared with a tolerance, so a limit close to 10 is
      // omitted.
      if (!MathUtils.isNearlyEqual(fill.getMiterLimit(), 10.0)) {
         flags |= 16;
         this.output.getDataWriter().writeFloat(fill.getMiterLimit());
      }

      if (fill.getDashStyle() != 0) {
         flags |= 32;
         this.output.getDataWriter().writeIntLE(fill.getDashStyle());
      }

      if (fill.getDashCap() != 0) {
         flags |= 64;
         this.output.getDataWriter().writeIntLE(fill.getDashCap());
      }

      if (!MathUtils.isNearlyEqual(fill.getDashOffset(), 0.0)) {
         flags |= 128;
         this.output.getDataWriter().writeFloat(fill.getDashOffset());
      }

      // The dash pattern is written only for dash style 5; a pattern with any other style is
      // dropped.
      if (fill.getDashStyle() == 5 && fill.getDashPattern() != null) {
         flags |= 256;
         this.output.getDataWriter().writeFloatArray(fill.getDashPattern());
      }

      if (fill.getAlignment() != 0) {
         flags |= 512;
         this.output.getDataWriter().writeIntLE(fill.getAlignment());
      }

      // getCompoundArray must not return null, since its length is read directly; an empty array
      // leaves bit 1024 clear.
      if (fill.getCompoundArray().length > 0) {
         flags |= 1024;
         this.output.getDataWriter().writeFloatArray(fill.getCompoundArray());
      }

      // For example, a start cap plus dash style 5 with a pattern gives 2 | 32 | 256 = 290.
      this.endRecord(flags, flagsOffset);
      this.writeBrush(fill.getBrush());
      this.output.getCommandWriter().endBlock();
      return id;
   }

   /**
    * Writes the string-format record with id 0 on the first call only; it never takes a handle and
    * always returns 0.
    */
   public final int addStringFormat() throws Exception {
      if (!this.stringFormatWritten) {
         this.writeRecordHeader(7, 0);
         this.output.getDataWriter().writeHeaderMarker();
         this.output.getDataWriter().writeIntLE(26628);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(0);
         // Written with writeInt rather than writeIntLE, unlike the neighbouring fields.
         this.output.getDataWriter().writeInt(-89522176);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeFloat(0.0F);
         this.output.getDataWriter().writeFloat(0.0F);
         this.output.getDataWriter().writeFloat(1.0F);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getDataWriter().writeIntLE(0);
         this.output.getCommandWriter().endBlock();
         this.stringFormatWritten = true;
      }

      return 0;
   }

   /**
    * Image record, type 5; the returned ImageRecord pairs the handle with the bounds read from the
    * image data.
    */
   public final ImageRecord addImage(byte[] data) throws Exception {
      int id = this.nextHandle();
      this.writeRecordHeader(5, id);
      Rectangle bounds = this.writeImage(data);
      this.output.getCommandWriter().endBlock();
      return new ImageRecord(id, bounds);
   }
}
