/*
 * Maps numeric drawing-mode and raster-operation codes to fixed names. Any code not listed falls
 * back to StringUtils5.format with the "{0}" pattern and the number.
 */
package app.codec;

final class RasterOpNames {
   /**
    * Only modes 1 through 16 have R2_ names; 0, negatives and anything above 16 take the numeric
    * fallback.
    */
   public static String rop2Name(int mode) {
      switch(mode) {
      case 1:
         return "R2_BLACK";
      case 2:
         return "R2_NOTMERGEPEN";
      case 3:
         return "R2_MASKNOTPEN";
      case 4:
         return "R2_NOTCOPYPEN";
      case 5:
         return "R2_MASKPENNOT";
      case 6:
         return "R2_NOT";
      case 7:
         return "R2_XORPEN";
      case 8:
         return "R2_NOTMASKPEN";
      case 9:
         return "R2_MASKPEN";
      case 10:
         return "R2_NOTXORPEN";
      case 11:
         return "R2_NOP";
      case 12:
         return "R2_MERGENOTPEN";
      case 13:
         return "R2_COPYPEN";
      case 14:
         return "R2_MERGEPENNOT";
      case 15:
         return "R2_MERGEPEN";
      case 16:
         return "R2_WHITE";
      default:
         return StringUtils5.format("{0}", new Object[]{mode});
      }
   }

   /**
    * The whole integer must match a case, so a value combining CaptureBlt (1 << 30) or
    * NoMirrorBitmap (1 << 31) with another code matches none and takes the numeric fallback.
    */
   public static String ropName(int rop) {
      switch(rop) {
      case 66:
         return "Blackness";
      case 1114278:
         return "NotSrcErase";
      case 3342344:
         return "NotSrcCopy";
      case 4457256:
         return "SrcErase";
      case 5570569:
         return "DstInvert";
      case 5898313:
         return "PatInvert";
      case 6684742:
         return "SrcInvert";
      case 8913094:
         return "SrcAnd";
      case 11141161:
         return "D";
      case 12255782:
         return "MergePaint";
      case 12583114:
         return "MergeCopy";
      case 13369376:
         return "SrcCopy";
      case 15597702:
         return "SrcPaint";
      case 15728673:
         return "PatCopy";
      case 16452105:
         return "PatPaint";
      case 16711778:
         return "Whiteness";
      case 1073741824:
         return "CaptureBlt";
      case -2147483648:
         return "NoMirrorBitmap";
      default:
         return StringUtils5.format("{0}", new Object[]{rop});
      }
   }
}
