/*
 * Turns colors, affine transforms and integer style flags into CSS value text. rgbaColor falls
 * back to hexColor for fully opaque colors, and the style flags treat 1 as bold and 2 as italic,
 * with 3 setting both.
 */
package app.codec;

final class CssValues
{
    static String rgbaColor(final ArgbColor argbColor) {
        // Only alpha 255 counts as opaque and takes the shorter hex form; any other alpha is
        // divided by 255 before formatting, so alpha 128 becomes about 0.502.
        if (argbColor.getAlpha() != 255) {
            return StringUtils5.format("rgba({0},{1},{2},{3})", new Object[] { argbColor.getRed(), argbColor.getGreen(), argbColor.getBlue(), NumberText.formatDoubleTwoDecimals(argbColor.getAlpha() / 255.0f) });
        }
        return hexColor(argbColor);
    }
    
    static String hexColor(final ArgbColor argbColor) {
        // Alpha is not written, so a translucent color passed here directly comes out opaque.
        return StringUtils5.format("#{0:x2}{1:x2}{2:x2}", new Object[] { argbColor.getRed(), argbColor.getGreen(), argbColor.getBlue() });
    }
    
    static String matrixValue(final AffineTransform transform, final int digits) {
        // Arguments follow the CSS matrix(a,b,c,d,e,f) order: M11, M12, M21, M22, then the
        // translation Dx and Dy, each formatted with the same digits.
        return StringUtils5.format("matrix({0},{1},{2},{3},{4},{5})", new Object[] { NumberText.formatDoubleDigits(transform.getM11(), digits), NumberText.formatDoubleDigits(transform.getM12(), digits), NumberText.formatDoubleDigits(transform.getM21(), digits), NumberText.formatDoubleDigits(transform.getM22(), digits), NumberText.formatDoubleDigits(transform.getDx(), digits), NumberText.formatDoubleDigits(transform.getDy(), digits) });
    }
    
    static String fontStyle(final int style) {
        // Only 2 and 3 give italic; every other value, including 0 and 1, gives normal.
        if (style == 2 || style == 3) {
            return "italic";
        }
        return "normal";
    }
    
    static String fontWeight(final int style) {
        // Only 1 and 3 give bold, mirroring fontStyle, so 3 yields both bold and italic.
        if (style == 1 || style == 3) {
            return "bold";
        }
        return "normal";
    }
}
