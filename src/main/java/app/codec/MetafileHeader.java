/*
 * Reads a fixed-layout metafile header in order: a 32-bit magic, flags, the four bounding edges,
 * device, a 32-bit checksum and a 16-bit expected value. It throws when the XOR check fails.
 * getBounds and isValid derive a rectangle from the edges.
 */
package app.codec;

final class MetafileHeader {

   private int magic;
   private short bottom;
   private short device;
   private short left;
   private short flags;
   private short top;
   private short right;
   private int checksum;
   private short expectedChecksum;

   final int getDevice() {
      return this.device;
   }

   final Rectangle getBounds() {
      // Short fields widen to int before subtracting, so even left -32768 and right 32767 give
      // width 65535; left 10 and right 110 give 100.
      return new Rectangle(this.left, this.top, this.right - this.left, this.bottom - this.top);
   }

   /**
    * Reversed or equal edges give a zero or negative size, which fails here.
    */
   final boolean isValid() {
      return this.right - this.left > 0 && this.bottom - this.top > 0;
   }

   final void read(DataReader R) throws Exception {
      this.magic = R.readInt();
      this.flags = R.readShort();
      this.left = R.readShort();
      this.top = R.readShort();
      this.right = R.readShort();
      this.bottom = R.readShort();
      this.device = R.readShort();
      this.checksum = R.readInt();
      this.expectedChecksum = R.readShort();
      
      // the stored checksum is the XOR of all preceding 16-bit words of the header
      short expected = this.expectedChecksum;
      // The long masks keep both halves unsigned. For example, magic 0x00010002 splits into 0x0002
      // and 0x0001, whose XOR is 0x0003.
      short computed = (short)(
            (short)((short)((short)((short)((short)((short)((short)(
               (short)(this.magic & 0xFFFFL)
               ^ (short)((this.magic & 0xFFFF0000L) >> 16))
                  ^ this.flags)
                     ^ this.left)
                        ^ this.top)
                           ^ this.right)
                              ^ this.bottom)
                                 ^ this.device));
                                    
      short actual = (short)((short)((this.checksum & 0xFFFF0000L) >> 16)
            ^ (short)(computed ^ (short)(this.checksum & 0xFFFFL)));
      if (actual != expected) {
         throw new IllegalStateException("Metafile checksum is invalid.");
      }
   }
}
