/*
 * Decodes pixels packed into a byte, short or int into 8-bit ARGB, using the masks, shifts, bit
 * counts and scale factors set up by ColorModelBase. The constructor decides which of three paths
 * every color getter follows, in the same order each time. Scaled components are rescaled
 * arithmetically, lookup color spaces go through byteLut, and anything else is normalized to 0..1
 * and converted by the color space's toRgb. Alpha is read directly in every path, and getRGB packs
 * the four channels into one int.
 */
package app.codec;

public final class PackedColorModel extends ColorModelBase {
   private boolean usesLookup;
   private int sampleBits;
   private byte[] byteLut;
   private byte[] alphaByteLut;
   private short[] shortLut;
   private int redMask;
   private int redShift;
   private int greenMask;
   private int greenShift;
   private int blueMask;
   private int blueShift;
   private int redMax;
   private int greenMax;
   private int blueMax;
   private int alphaMask;
   private int alphaShift;
   private int alphaMaxValue;

   public PackedColorModel(ColorSpace colorSpace, int redMask, int greenMask, int blueMask, int alphaMask, boolean hasAlpha, int transparency) {
      super(
         colorSpace,
         redMask,
         greenMask,
         blueMask,
         alphaMask,
         hasAlpha,
         // opaque without an alpha mask, translucent otherwise
         alphaMask == 0 ? 1 : 3,
         transparency
      );
      // For lookup spaces the table width follows bitDepth: up to 8 bits uses 8-bit samples and
      // anything wider uses 16-bit samples, which readLutComponent then takes as its target range.
      if (PixelModel.isLookupSpace(this.colorSpace)) {
         this.usesLookup = true;
         if (this.bitDepth <= 8) {
            this.sampleBits = 8;
            this.byteLut = PixelModel.getByteLut8();
            this.alphaByteLut = PixelModel.getAlphaByteLut();
         } else {
            this.sampleBits = 16;
            this.byteLut = PixelModel.getByteLut16();
            this.shortLut = PixelModel.getShortLut16();
         }
      } else if (this.scaled == false) {
         for (int component = 0; component < 3; component++) {
            colorSpace.getComponentMax(component);
            colorSpace.getComponentMin(component);
         }
      }

      this.redMask = this.componentMasks[0];
      this.redShift = this.componentShifts[0];
      this.greenMask = this.componentMasks[1];
      this.greenShift = this.componentShifts[1];
      this.blueMask = this.componentMasks[2];
      this.blueShift = this.componentShifts[2];
      // A channel's max is 2^bits − 1 only when it has fewer than 8 bits, so 5 bits gives 31;
      // wider channels leave it at 0.
      if (this.componentBits[0] < 8) {
         this.redMax = (1 << this.componentBits[0]) - 1;
      }

      if (this.componentBits[1] < 8) {
         this.greenMax = (1 << this.componentBits[1]) - 1;
      }

      if (this.componentBits[2] < 8) {
         this.blueMax = (1 << this.componentBits[2]) - 1;
      }

      if (this.hasAlpha) {
         this.alphaMask = this.componentMasks[3];
         this.alphaShift = this.componentShifts[3];
         if (this.componentBits[3] < 8) {
            this.alphaMaxValue = (1 << this.componentBits[3]) - 1;
         }
      }
   }

   /**
    * Extracts every component by mask and shift, divides each by 2^bits − 1 so a 5-bit 31 becomes
    * 1.0, and converts the result with toRgb. With premultiplied alpha, the components before
    * alphaIndex are also divided by alpha, and an alpha of 0 sets them to 0 instead of dividing by
    * zero.
    */
   private float[] unpackNormalized(int pixel) {
      int[] raw = new int[this.componentCount + 0];

      for (int i = 0; i < this.componentCount; i++) {
         raw[i + 0] = (pixel & this.componentMasks[i]) >>> this.componentShifts[i];
      }

      if (this.colorSpace == null) {
         throw new UnsupportedOperationException("This method is not supported by this color model.");
      } else if (this.componentBits == null) {
         throw new UnsupportedOperationException(
            "This method is not supported.  Unable to determine #bits per component."
         );
      } else {
         if (raw.length - 0 < this.componentCount) {
            throw new IllegalArgumentException("Incorrect number of components.  Expecting " + this.componentCount);
         }

         float[] normalized = new float[this.componentCount + 0];
         if (!this.hasAlpha || this.premultiplied == false) {
            for (int i = 0; i < this.componentCount; i++) {
               normalized[i + 0] = (float)raw[i + 0] / ((1 << this.componentBits[i]) - 1);
            }

            return this.colorSpace.toRgb(normalized);
         } else {
            int alphaIdx = this.alphaIndex;
            float alpha = (float)raw[alphaIdx + 0] / ((1 << this.componentBits[alphaIdx]) - 1);
            if (alpha != 0.0F) {
               for (int i = 0; i < alphaIdx; i++) {
                  normalized[i + 0] = (float)raw[i + 0] / (alpha * ((1 << this.componentBits[i]) - 1));
               }
            } else {
               for (int i = 0; i < alphaIdx; i++) {
                  normalized[i + 0] = 0.0F;
               }
            }

            normalized[alphaIdx + 0] = alpha;
            return this.colorSpace.toRgb(normalized);
         }
      }
   }

   /**
    * With premultiplied alpha the component is un-premultiplied into 0..255 as value·scale·255 /
    * (alpha·alphaScale), rounded by adding 0.5. For 8-bit channels with unit scale, value 64 and
    * alpha 128 give 127.5 + 0.5, which becomes 128. A zero alpha yields 0. Without
    * premultiplication, the value is multiplied by its scale factor only when that factor is not
    * 1.
    */
   private int readComponent(int pixel, int index) {
      int value = (pixel & this.componentMasks[index]) >>> this.componentShifts[index];
      if (this.premultiplied) {
         int alpha = (pixel & this.componentMasks[3]) >>> this.componentShifts[3];
         if (alpha == 0) {
            value = 0;
         } else {
            value = (int)((float)value * this.scaleFactors[index] * 255.0F / ((float)alpha * this.scaleFactors[3]) + 0.5F);
         }
      } else if (this.scaleFactors[index] != 1.0F) {
         value = (int)((float)value * this.scaleFactors[index] + 0.5F);
      }

      return value;
   }

   /**
    * Brings the component to the sampleBits range and returns byteLut at that index, masked to
    * 0..255. For 16-bit samples the scaled value is multiplied by 257, so 255 becomes 65535; for
    * 8-bit samples only the scale factor is applied. Premultiplied values are divided by alpha as
    * in readComponent, but against the sample maximum instead of 255.
    */
   private int readLutComponent(int pixel, int index) {
      int value = (pixel & this.componentMasks[index]) >>> this.componentShifts[index];
      if (this.premultiplied) {
         float maxValue = (1 << this.sampleBits) - 1;
         int alpha = (pixel & this.componentMasks[3]) >>> this.componentShifts[3];
         if (alpha == 0) {
            value = 0;
         } else {
            value = (int)((float)value * this.scaleFactors[index] * maxValue / ((float)alpha * this.scaleFactors[3]) + 0.5F);
         }
      } else if (this.componentBits[index] != this.sampleBits) {
         float scaled;
         float factor;
         if (this.sampleBits == 16) {
            scaled = (float)value * this.scaleFactors[index];
            factor = 257.0F;
         } else {
            scaled = (float)value;
            factor = this.scaleFactors[index];
         }

         value = (int)(scaled * factor + 0.5F);
      }

      return this.byteLut[value] & 255;
   }

   /**
    * Only transfer types 0, 1 and 3 are read, as byte, short and int arrays whose first element
    * holds the pixel; type 2 or any other type throws.
    */
   @Override
   public final int getRGB(Object data) {
      int pixel;
      switch (this.transferType) {
         case 0:
            byte byteValue = ((byte[])data)[0];
            pixel = byteValue & 255;
            break;
         case 1:
            short shortValue = ((short[])data)[0];
            pixel = shortValue & '\uffff';
            break;
         case 2:
         default:
            throw new UnsupportedOperationException(
               "This method has not been implemented for transferType " + this.transferType
            );
         case 3:
            int[] intData = (int[])data;
            pixel = intData[0];
      }

      // Channels go to bits 24, 16, 8 and 0, so alpha 255, red 16, green 32 and blue 48 give
      // (255<<24)|(16<<16)|(32<<8)|48.
      if (this.scaled || this.usesLookup) {
         int alpha = getAlpha(pixel);
         int red = getRed(pixel);
         int green = getGreen(pixel);
         int blue = getBlue(pixel);
         return alpha << 24 | red << 16 | green << 8 | blue << 0;
      } else {
         // The general path normalizes once for all three colors; alpha still comes from getAlpha,
         // not from toRgb.
         float[] rgb = this.unpackNormalized(pixel);
         int alpha = getAlpha(pixel);
         return alpha << 24 | (int)(rgb[0] * 255.0F + 0.5F) << 16 | (int)(rgb[1] * 255.0F + 0.5F) << 8 | (int)(rgb[2] * 255.0F + 0.5F) << 0;
      }
   }

   /**
    * scaled is tested before usesLookup, so a lookup space that is also scaled takes the
    * arithmetic path; getGreen and getBlue follow the same order.
    */
   @Override
   public final int getRed(int pixel) {
      if (this.scaled) {
         return this.readComponent(pixel, 0);
      } else if (this.usesLookup) {
         return this.readLutComponent(pixel, 0);
      } else {
         float[] rgb = this.unpackNormalized(pixel);
         return (int)(rgb[0] * 255.0F + 0.5F);
      }
   }

   /**
    * Alpha never goes through byteLut. Without an alpha channel it is always 255; otherwise the
    * raw bits are multiplied by scaleFactors[3] when that factor is not 1 and rounded by adding
    * 0.5.
    */
   @Override
   public final int getAlpha(int pixel) {
      if (!this.hasAlpha) {
         return 255;
      } else {
         int alpha = (pixel & this.componentMasks[3]) >>> this.componentShifts[3];
         if (this.scaleFactors[3] != 1.0F) {
            alpha = (int)((float)alpha * this.scaleFactors[3] + 0.5F);
         }

         return alpha;
      }
   }

   @Override
   public final int getBlue(int pixel) {
      if (this.scaled) {
         return this.readComponent(pixel, 2);
      } else if (this.usesLookup) {
         return this.readLutComponent(pixel, 2);
      } else {
         float[] rgb = this.unpackNormalized(pixel);
         return (int)(rgb[2] * 255.0F + 0.5F);
      }
   }

   @Override
   public final int getGreen(int pixel) {
      if (this.scaled) {
         return this.readComponent(pixel, 1);
      } else if (this.usesLookup) {
         return this.readLutComponent(pixel, 1);
      } else {
         float[] rgb = this.unpackNormalized(pixel);
         return (int)(rgb[1] * 255.0F + 0.5F);
      }
   }
}
