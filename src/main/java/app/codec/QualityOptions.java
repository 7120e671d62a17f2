/*
 * Pairs a quality setting, checked to lie in 0 through 100 and defaulting to 95, with ParseOptions
 * built from the given document source.
 */
package app.codec;

/** Options holding a quality value (0 to 100, default 95) and parse options. */
public final class QualityOptions extends ValueHolder {
    private int quality = 95;
    private ParseOptions buffer;

    public QualityOptions(DocumentSource demands) {
        this.buffer = new ParseOptions(demands);
    }

    public final int getQuality() { return this.quality; }

    /**
     * Both bounds are inclusive, so 0 and 100 are accepted, while -1 or 101 throws and leaves the
     * old value.
     */
    public final void setQuality(int value) {
        if (value < 0 || value > 100)
            throw new IllegalArgumentException("value");
        this.quality = value;
    }

    public final ParseOptions getBuffer() { return this.buffer; }
    public final void setBuffer(ParseOptions value) { this.buffer = value; }
}
