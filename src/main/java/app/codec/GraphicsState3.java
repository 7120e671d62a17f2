/*
 * Holds mutable drawing state: two FloatRectangle values, an int, a PixelDecoder and an
 * ImageHeader, each with a setter. Only lineCap, filter and shading have getters. The constructor
 * starts both rectangles at FloatRectangle.EMPTY so they are never null, while filter and shading
 * stay null until set.
 */
package app.codec;

class GraphicsState3
{
   private FloatRectangle lineJoin;
   private FloatRectangle lineCap;
   private int bits;
   private PixelDecoder filter;
   private ImageHeader shading;

   GraphicsState3()
   {
      this.lineCap = this.lineJoin = FloatRectangle.EMPTY;
   }

   final void setBits(int value)
   {
      this.bits = value;
   }

   final void setFilter(PixelDecoder value)
   {
      this.filter = value;
   }

   final void setLineCap(FloatRectangle value)
   {
      this.lineCap = value;
   }

   final FloatRectangle getLineCap()
   {
      return this.lineCap;
   }

   final PixelDecoder getFilter()
   {
      return this.filter;
   }

   final ImageHeader getShading()
   {
      return this.shading;
   }

   final void setShading(ImageHeader value)
   {
      this.shading = value;
   }

   final void setLineJoin(FloatRectangle value)
   {
      this.lineJoin = value;
   }
}
