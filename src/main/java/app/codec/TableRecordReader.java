package app.codec;

abstract class TableRecordReader {
   public abstract void process(BinaryWriter writer) throws Exception;

   // The leading size selects the layout: 12 bytes holds 16-bit dimensions, 16 bytes stops after the bit count.
   public static FontHeaderTable readTableRecord(DataReader source) throws Exception {
      long start = source.getStream().getPosition();
      int size = source.readInt32();
      FontHeaderTable header = new FontHeaderTable();
      // Size counts the 4-byte size field itself. The 16-bit dimensions are masked to unsigned, so
      // 0xFFFF reads as 65535.
      if (size == 12) {
         header.setWidth(source.readInt16() & 0xffff);
         header.setHeight(source.readInt16() & 0xffff);
         header.setPlanes(source.readInt16());
         header.setBitCount(source.readInt16());
      } else {
         // The 32-bit width and height are kept signed.
         header.setWidth(source.readInt32());
         header.setHeight(source.readInt32());
         header.setPlanes(source.readInt16());
         header.setBitCount(source.readInt16());
         if (size != 16) {
            header.setCompression((int)(source.readUInt32() & 4294967295L));
            header.setImageSize(source.readUInt32());
            header.setXPelsPerMeter(source.readInt32());
            header.setYPelsPerMeter(source.readInt32());
            header.setColorsUsed(source.readUInt32());
            header.setColorsImportant(source.readUInt32());
         }
      }

      // Seeking to start plus size skips any fields not read. For example, a 124-byte record stops
      // after 40 bytes and still lands on the next record.
      source.getStream().setPosition(start + (long)size);
      return header;
   }
}
