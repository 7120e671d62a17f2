/*
 * Reads one embedded record from a BinaryReader and returns it as a LazyValue. Tag 0 gives null,
 * tag 1 gives image bytes in a BytesCmapSource, and tag 2 gives raw or header-prefixed bytes in an
 * EmbeddedMetafileLoader bound to the CryptoContext. blockSize is an absolute end position in the
 * reader, and each read length is checked against it through checkLength before the bytes are
 * read.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

final class RecordReader {
   private BinaryReader source;
   private CryptoContext context;

   public RecordReader(BinaryReader source, CryptoContext context) {
      this.source = source;
      this.context = context;
   }

   private byte[] decodeBlock(int width, int height, int channels, int flags, long blockSize) throws Exception {
      BinaryReader src = this.source;
      ArgbColor[] palette = null;
      // Flag bit 16 (65536) means a palette comes before the pixel bytes: a skipped int, a color
      // count, then that many ARGB values.
      if ((flags & 65536) == 65536) {
         // the first value is read and skipped
         src.readInt();
         int ncolors = src.readInt();
         if (ncolors < 0) {
            throw new IllegalArgumentException();
         }

         List<ArgbColor> colors = new ArrayList<ArgbColor>();

         for(int i = 0; i < ncolors; ++i) {
            colors.add(src.readArgb());
         }

         palette = colors.toArray(new ArgbColor[0]);
      }

      // Checked again because reading the palette moved the position past where readBlock's check
      // ran; passing also keeps channels * height within int range.
      this.checkLength((long)channels * (long)height, blockSize);
      byte[] data = src.readBytes(channels * height);
      RasterImage image = new RasterImage(width, height, flags, data, palette);

      byte[] result;
      try {
         ByteBuffer2 buffer = new ByteBuffer2();

         try {
            image.savePng(buffer);
            buffer.seek(0L);
            result = buffer.toByteArray();
         } finally {
            buffer.close();
         }
      } finally {
         image.release();
      }

      return result;
   }

   private byte[] readRawBlock(int len) throws Exception {
      // Returns the 22 header bytes followed by the len data bytes while consuming 24 + len from
      // the source; for len 100 the array is 122 bytes.
      ByteBuffer2 buffer = new ByteBuffer2(len + 22);

      byte[] result;
      try {
         byte[] header = this.source.readBytes(22);
         buffer.write(header, 0, header.length);
         // two bytes between header and data are skipped
         this.source.readBytes(2);
         byte[] data = this.source.readBytes(len);
         buffer.write(data, 0, data.length);
         result = buffer.toByteArray();
      } finally {
         buffer.close();
      }

      return result;
   }

   private void checkLength(long length, long blockSize) throws Exception {
      // blockSize is an end offset, so the room left is its distance from the current position;
      // for example, blockSize 1000 at position 40 allows at most 960 bytes.
      long remaining = blockSize - this.source.getPosition();
      if (length < 0L || length > remaining || length > Integer.MAX_VALUE) {
         throw new IllegalArgumentException();
      }
   }

   public final LazyValue readBlock(long blockSize) throws Exception {
      BinaryReader src = this.source;
      int type1;
      int format;
      int mode;
      int width;
      int height;
      int channels;
      int flags;
      byte[] data;
      // the first value is read and skipped
      src.readInt();
      switch (src.readInt()) {
         case 0:
            return null;
         case 1:
            width = src.readInt();
            height = src.readInt();
            channels = src.readInt();
            flags = src.readInt();
            mode = src.readInt();
            switch (mode) {
               case 0:
                  if (channels < 0 || height < 0) {
                     throw new IllegalArgumentException();
                  }

                  this.checkLength((long)channels * (long)height, blockSize);
                  data = this.decodeBlock(width, height, channels, flags, blockSize);
                  return new BytesCmapSource(data);
               case 1:
                  BinaryReader rdr = this.source;
                  long pos = rdr.getPosition();
                  // Mode 1 takes everything up to blockSize as is; the check fails if the position
                  // has already passed blockSize.
                  this.checkLength(blockSize - pos, blockSize);
                  byte[] buffer = rdr.readBytes((int)(blockSize - pos));
                  return new BytesCmapSource(buffer);
               default:
                  throw new IllegalArgumentException();
            }
         case 2:
            type1 = src.readInt();
            format = src.readInt();
            if (format < 0) {
               throw new IllegalArgumentException();
            }

            if (type1 == 2) {
               // Type 2 consumes 24 bytes beyond format (see readRawBlock), so 24 is added to the
               // check.
               this.checkLength((long)format + 24L, blockSize);
               data = this.readRawBlock(format);
            } else {
               this.checkLength((long)format, blockSize);
               data = src.readBytes(format);
            }

            return new EmbeddedMetafileLoader(data, this.context);
         default:
            throw new IllegalArgumentException();
      }
   }
}
