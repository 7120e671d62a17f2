/*
 * Reads and writes a font maximum-profile table. The constructor reads a 32-bit version and the
 * glyph count, then, for version 0x10000 only, thirteen more 16-bit limits. Any version other than
 * 0x10000 or 0x5000 throws. serialize writes the fields back in the order they were read.
 */
package app.codec;

final class MaxpTable extends Serializer {
   int version;
   /**
    * Read for every accepted version, unlike the limits below.
    */
   short numGlyphs;
   short maxPoints;
   short maxContours;
   short maxCompositePoints;
   short maxCompositeContours;
   short maxZones;
   short maxTwilightPoints;
   short maxStorage;
   short maxFunctionDefs;
   short maxInstructionDefs;
   short maxStackElements;
   short maxSizeOfInstructions;
   short maxComponentElements;
   short maxComponentDepth;

   MaxpTable(InputReader reader) throws Exception {
      this.version = reader.readInt();
      this.numGlyphs = reader.readShort();
      switch(this.version) {
         // There is no break after the last read, so this case falls into the 0x5000 return and
         // ends the constructor.
         case 0x10000:
            this.maxPoints = reader.readShort();
            this.maxContours = reader.readShort();
            this.maxCompositePoints = reader.readShort();
            this.maxCompositeContours = reader.readShort();
            this.maxZones = reader.readShort();
            this.maxTwilightPoints = reader.readShort();
            this.maxStorage = reader.readShort();
            this.maxFunctionDefs = reader.readShort();
            this.maxInstructionDefs = reader.readShort();
            this.maxStackElements = reader.readShort();
            this.maxSizeOfInstructions = reader.readShort();
            this.maxComponentElements = reader.readShort();
            this.maxComponentDepth = reader.readShort();
         // version 0x5000 carries only the glyph count
         case 0x5000:
            return;
         default:
            throw new UnsupportedOperationException("Unsupported maximum profile version.");
      }
   }

   @Override
   final void serialize(DataWriter writer) throws Exception {
      writer.writeFixed32(this.version);
      // Masking with 65535 writes the short as its unsigned 16-bit value, so a stored -1 goes out
      // as 65535.
      writer.writeShortBE(this.numGlyphs & 65535);
      // 20480 is 0x5000, the glyph-count-only version; any other version writes all thirteen
      // limits.
      if (this.version != 20480) {
         writer.writeShortBE(this.maxPoints & 65535);
         writer.writeShortBE(this.maxContours & 65535);
         writer.writeShortBE(this.maxCompositePoints & 65535);
         writer.writeShortBE(this.maxCompositeContours & 65535);
         writer.writeShortBE(this.maxZones & 65535);
         writer.writeShortBE(this.maxTwilightPoints & 65535);
         writer.writeShortBE(this.maxStorage & 65535);
         writer.writeShortBE(this.maxFunctionDefs & 65535);
         writer.writeShortBE(this.maxInstructionDefs & 65535);
         writer.writeShortBE(this.maxStackElements & 65535);
         writer.writeShortBE(this.maxSizeOfInstructions & 65535);
         writer.writeShortBE(this.maxComponentElements & 65535);
         writer.writeShortBE(this.maxComponentDepth & 65535);
      }
   }
}
