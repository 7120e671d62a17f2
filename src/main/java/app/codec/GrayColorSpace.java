/*
 * Describes a one-channel gray color space and writes a pixel's gray level as a number from 0 to
 * 1.
 */
package app.codec;

final class GrayColorSpace
   extends ColorSpaceModel
{
   final String getChannelName()
   {
      return "G";
   }

   final int getComponentCount()
   {
      return 1;
   }

   final String getCode()
   {
      return "g";
   }

   final String getLabel()
   {
      return "/DeviceGray";
   }

   final String convertPixels(ArgbColor col)
   {
      col.isGray();
      // With channels in 0..255, white gives 255 and then 1.0; pure red gives 76.5 and then 0.3.
      double luminance = 0.3D * col.getRed() + 0.59D * col.getGreen() + 0.11D * col.getBlue();
      luminance /= 255.0D;
      return StringUtils5.format("{0}", PdfContentWriter.floatToString((float)luminance));
   }
}
