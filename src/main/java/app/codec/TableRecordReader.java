/*
 * Base for record processors that write to a BinaryWriter. Its static reader parses a header
 * record whose first 32-bit field gives the record's own byte length.
 */
package app.codec;

abstract class TableRecordReader {
   public abstract void process(BinaryWriter writer) throws Exception;

   // The leading size selects the layout: 12 bytes holds 16-bit dimensions, 16 bytes stops after the bit count.
   public static FontHeaderTable readTableRecord(DataReader source) throws Exception {
      long start = source.getStream().getPosition();
      int size = source.readInt32();
      FontHeaderTable header = new FontHeaderTable();
      if (size == 12) {
         // In the 12-byte layout the first two fields are 16-bit values, masked with 0xffff into 0
         // to 65535.
         header.setTableVersion(source.readInt16() & 0xffff);
         header.setChecksum(source.readInt16() & 0xffff);
         header.setMajorVersion(source.readInt16());
         header.setMinorVersion(source.readInt16());
      } else {
         header.setTableVersion(source.readInt32());
         header.setChecksum(source.readInt32());
         header.setMajorVersion(source.readInt16());
         header.setMinorVersion(source.readInt16());
         if (size != 16) {
            header.setFlags((int)(source.readUInt32() & 4294967295L));
            header.setFontRevision(source.readUInt32());
            header.setCreated(source.readInt32());
            header.setModified(source.readInt32());
            header.setUnitsPerEm(source.readUInt32());
            header.setCheckSumAdjustment(source.readUInt32());
         }
      }

      // Seeking to start plus size skips any trailing bytes left unread, so the stream always ends
      // up after the whole record, whatever layout was parsed.
      source.getStream().setPosition(start + (long)size);
      return header;
   }
}
