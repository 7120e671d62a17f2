/*
 * Copies rows of packed sample data to output and drops each row's padding beyond its packed size.
 */
package app.codec;

public final class RowPacker extends BinaryCodec {
   @Override
   @SuppressWarnings({"PMD.PublicMethodsBeforeNonPublicMethods", "PMD.DU.Anomaly"})
   public final int encode(final byte[] bytes, int idx, final int bitsPerComponent, final int rowCount, final int[] palette, final int rowWidth) throws Exception {
      int width = 0;

      for(int i = 0; i < palette.length; i++) {
         width += palette[i];
      }

      // bytes per packed row, rounded up to whole bytes
      width = (width * bitsPerComponent + 7) / 8;

      int out = width * rowCount;

      // Rows with no padding sit next to each other, so one write is enough. Otherwise idx skips
      // rowWidth per row.
      if(width == rowWidth) {
         output.write(bytes, idx, out);
      } else {
         for(int i = 0; i < rowCount; i++) {
            output.write(bytes, idx, width);
            idx += rowWidth;
         }
      }
      
      // This is the number of bytes written, not the number of input bytes consumed.
      return out;
   }
}
