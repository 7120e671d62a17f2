/*
 * Holds a source object together with its own copy of a byte array, taken at construction so later
 * changes to the caller's array do not reach it.
 */
package app.codec;

public final class ByteSourceCopy implements MarkerInterface {
   private byte[] data;
   private MarkerInterface source;

   public ByteSourceCopy(MarkerInterface source, byte[] data) {
      this(source, data, data.length);
   }

   public final byte[] getData() {
      return this.data;
   }

   public final MarkerInterface getSource() {
      return this.source;
   }

   private ByteSourceCopy(MarkerInterface source, byte[] data, int length) {
      this.data = new byte[length];
      this.source = source;
      System.arraycopy(data, 0, this.data, 0, length);
   }
}
