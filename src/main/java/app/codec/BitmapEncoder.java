package app.codec;

import android.graphics.Bitmap;

public class BitmapEncoder
{

  /**
   * Encodes the image into a byte array, falling back to the placeholder image
   * when encoding fails or produces no data.
   */
  public static byte[] encodeImage(ByteChannel bm, long encodedBackingDimensions) throws Exception {
    // ASSERTIONS_OFF is true, so this check never runs. When enabled, it requires both packed
    // dimensions to be nonzero.
    if (!ASSERTIONS_OFF) {
      if (!(FloatBits.unpackY(encodedBackingDimensions) != 0 && Float.intBitsToFloat((int) encodedBackingDimensions) != 0)) {
        throw new AssertionError();
      }
    }
    byte[] result = null;
    RasterImage rasterImage = null;
    ByteBuffer2 OutputBuffer = null;
    try {
      rasterImage = new RasterImage(bm);
      OutputBuffer = new ByteBuffer2();
      // 6 is the output format code understood by saveAs
      rasterImage.saveAs(OutputBuffer, 6);
      result = StreamUtils2.readAllBytes(OutputBuffer);
    } catch (Exception e) {
      // encoding errors fall through to the placeholder fallback below
    } finally {
      // Release and close run even when encoding threw. A failing close is ignored so it cannot
      // discard a result already read.
      if (rasterImage != null) {
        rasterImage.release();
      }
      if (OutputBuffer != null) {
        try {
          OutputBuffer.close();
        } catch (Exception e) {
        }
      }
    }
    // Null and empty output both fall back to the placeholder image: the raw source (a metafile)
    // would be parsed again by whoever draws it, failing the same way without end.
    if( result==null || result.length<=0 ) {
      result = ImageUtil.getNoImageBytes();
    }
    return result;
  }

  public static int[] bitDepths(Bitmap bitmap) {
    if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
      return new int[]{8, 8, 8, 8};
    } else if (bitmap.getConfig() == Bitmap.Config.ARGB_4444) {
      return new int[]{4, 4, 4, 4};
    } else if (bitmap.getConfig() == Bitmap.Config.ALPHA_8) {
      return new int[]{1, 1, 1, 1};
    } else if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
      return new int[]{8, 8, 8};
    } else  {
      // Any config not listed above reports three 8-bit channels, the same as RGB_565.
      return new int[]{8, 8, 8};
    }
  }

  private final static boolean ASSERTIONS_OFF = true; 
}
