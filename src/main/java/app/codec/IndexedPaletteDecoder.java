/*
 * Maps pixel indices of 1 to 16 bits to packed ARGB colors from a palette built out of separate
 * red, green and blue byte arrays. The constructor checks the bit count, fills the palette, and
 * then sets the mask. Each channel getter applies that mask to the pixel before the palette
 * lookup.
 */
package app.codec;

public final class IndexedPaletteDecoder extends PixelModel {
   private boolean grayscale;
   private int[] palette;
   private int paletteSize;
   private static int[] rgbBitWidths = new int[]{8, 8, 8};
   private static int[] argbBitWidths = new int[]{8, 8, 8, 8};
   private int pendingIndex = -1;
   private int indexMask;

   private IndexedPaletteDecoder(int bits, int mapSize, byte[] reds, byte[] greens, byte[] blues) {
      // The last argument is chosen from the bit count: 0 up to 8 bits, 1 up to 16, 3 up to 32,
      // and 32 above that.
      super(bits, rgbBitWidths, ColorSpace.getInstance(1000), false, false, 1, bits <= 8 ? 0 : (bits <= 16 ? 1 : (bits <= 32 ? 3 : 32)));
      if (bits > 0 && bits <= 16) {
         this.loadPalette(mapSize, reds, greens, blues);
         // 3-bit indices are masked with 4 bits, 5 to 7 bits with 8 bits
         bits = this.bitDepth == 3 ? 4 : (this.bitDepth > 4 && this.bitDepth < 8 ? 8 : this.bitDepth);
         // Example: with bitDepth 3 the mask is (1 << 4) - 1 = 15, and with bitDepth 6 it is 255.
         this.indexMask = (1 << bits) - 1;
      } else {
         throw new IllegalArgumentException("Number of bits must be between 1 and 16.");
      }
   }

   private void loadPalette(int mapSize, byte[] reds, byte[] greens, byte[] blues) {
      if (mapSize <= 0) {
         throw new IllegalArgumentException("Map size (" + mapSize + ") must be >= 1");
      } else {
         this.paletteSize = mapSize;
         // The array holds at least 256 entries and at least 1 << bitDepth, so any masked index
         // stays in range. Entries past mapSize stay 0, which gives alpha 0.
         this.palette = new int[Math.max(Math.max(1 << this.bitDepth, mapSize), 256)];
         boolean allGray = true;

         // reds, greens and blues must each hold at least mapSize entries. Every loaded entry gets
         // alpha 255.
         for(int i = 0; i < mapSize; ++i) {
            int red = reds[i] & 255;
            int green = greens[i] & 255;
            int blue = blues[i] & 255;
            if (!allGray || red != green || green != blue) {
               allGray = false;
            }

            this.palette[i] = 255 << 24 | red << 16 | green << 8 | blue;
         }

         this.grayscale = allGray;
         if (this.modelType != 1) {
            this.modelType = 1;
            this.hasAlpha = false;
            this.componentCount = 3;
            this.componentBits = rgbBitWidths;
         }

      }
   }

   @Override
   public final int getRed(int pixel) {
      return this.palette[pixel & this.indexMask] >> 16 & 255;
   }

   @Override
   public final int getAlpha(int pixel) {
      return this.palette[pixel & this.indexMask] >> 24 & 255;
   }

   @Override
   public final int getBlue(int pixel) {
      return this.palette[pixel & this.indexMask] & 255;
   }

   @Override
   public final int getGreen(int pixel) {
      return this.palette[pixel & this.indexMask] >> 8 & 255;
   }

   public IndexedPaletteDecoder(int bits, int mapSize, byte[] reds, byte[] greens, byte[] blues, byte ignored) {
      this(bits, mapSize, reds, greens, blues);
   }
}
