/*
 * Holds the parts of a pattern whose kind comes from an integer type. Type 2 is the "desired" kind
 * and may carry only a color; any other type may carry a pixel map, a color table and a pixel
 * decoder but no color. Each setter that breaks this rule throws IllegalArgumentException.
 */
package app.codec;

final class PatternSpec
{
    /**
     * Stays transparent unless setColor is called on a type-2 pattern.
     */
    private ArgbColor color = ArgbColor.transparent;

    private FieldSource colorTable;

    private ImageHeader pixMap;

    private PixelDecoder pixData;

    private byte[] bytes;

    private int type;

    PatternSpec(int type) {
        this.type = type;
    }

    final boolean isDesired() {
        return type == 2;
    }

    final void setPixData(PixelDecoder decoder) {
        if (isDesired()) throw new IllegalArgumentException("Desired pattern cannot have PixData.");
        this.pixData  = decoder;
    }

    final void setColorTable (FieldSource table ) {
        if (isDesired()) throw new IllegalArgumentException("Desired pattern cannot have ColorTable.");
        this.colorTable = table;
    }

    final FieldSource getColorTable( ) {
        return colorTable;
    }

    final ImageHeader getPixMap  () {
        return pixMap;
    }

    final void setColor(ArgbColor color) {
        if ( !isDesired()) throw new IllegalArgumentException("Non desired pattern cannot have color.");
        this.color = color;
    }

    final void setPixMap(ImageHeader map) {
        if ( isDesired()) throw new IllegalArgumentException("Desired pattern cannot have PixMap.");
        this.pixMap = map;
    }

    /**
     * Unlike the other setters, this one makes no type check.
     */
    final void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
