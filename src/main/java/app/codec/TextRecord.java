/*
 * Describes a text font by name, size, unit mode and style flags, and computeTile turns it into a
 * SizedFont for the renderer's current matrix scale. The font lookup runs once and is kept in
 * cache, while the built SizedFont is kept together with the matrix scale it was built for.
 */
package app.codec;

final class TextRecord {
    private float lastValue;
    private float scale;
    private int options;
    private String name;
    private FontFile cache;
    private int mode;
    private SizedFont cachedResult;
    private CryptoContext context;
    private boolean compressed;

    public TextRecord(float f, int i, int i2, String str, CryptoContext decodeOptions) {
        this.scale = f;
        this.mode = i;
        this.name = str;
        this.context = decodeOptions;
        this.compressed = (i2 & 4) != 0;
        // Clear bit 4 so the compression flag never reaches findFont or SizedFont.
        this.options = i2 & (-5);
    }

    public final boolean isCompressed() {
        return this.compressed;
    }

    public final SizedFont computeTile(CryptoContext decodeOptions) throws Exception {
        float value = decodeOptions.getRenderer().getMatrixTracker().getScale();
        // The cached style stays valid in mode 2 or while the scale is unchanged.
        if (this.cachedResult != null && (this.mode == 2 || MathUtils.isNearlyEqual(value, this.lastValue))) {
            return this.cachedResult;
        }
        // Mode 2 uses the stored scale as is; otherwise the converted value is divided by the
        // current matrix scale, so a converted 12 at matrix scale 2 gives 6.
        float size = this.mode == 2 ? this.scale
                : (float) decodeOptions.getInfoCache().convertUnit(this.scale, this.mode)
                        / decodeOptions.getRenderer().getMatrixTracker().getScale();
        int styleOptions = this.options;
        if (this.cache == null) {
            // Looks up the font through the context given to the constructor, not the argument.
            this.cache = this.context.getOther().findFont(this.name, this.options);
        }
        FontFile fontFile = this.cache;
        SizedFont textStyle = this.cachedResult = new SizedFont(size, styleOptions, fontFile);
        this.lastValue = value;
        return textStyle;
    }
}
