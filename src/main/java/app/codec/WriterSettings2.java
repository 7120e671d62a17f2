/*
 * Mutable settings read and written through plain accessors. Only quality, maxSize and limit are
 * range-checked, and each of those setters throws IllegalArgumentException before storing a bad
 * value.
 */
package app.codec;

final class WriterSettings2 {
    private boolean compressed;
    private boolean optimized;
    private boolean subset;
    /**
     * No default is set, so getHandler returns null until setHandler is called.
     */
    private LogSink handler;
    private int threshold;
    private int offset = 0;
    /**
     * The defaults are quality 100, maxSize 220, limit 0, offset 0 and enabled true; the remaining
     * flags and threshold start false or zero.
     */
    private int quality = 100;
    private boolean enabled = true;
    private int maxSize = 220;
    private int limit = 0;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isCompressed() {
        return this.compressed;
    }

    /**
     * Threshold and offset accept any int, negatives included.
     */
    public final void setThreshold(int i) {
        this.threshold = i;
    }

    public final void setQuality(int i) {
        // Accepts 0 through 100 inclusive, so for example 101 or -1 throws.
        if (i < 0 || i > 100) {
            throw new IllegalArgumentException("value");
        }
        this.quality = i;
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    public final void setMaxSize(int i) {
        // Zero is rejected along with negatives, so maxSize stays at least 1.
        if (i <= 0) {
            throw new IllegalArgumentException("value");
        }
        this.maxSize = i;
    }

    public final void setSubset(boolean z) {
        this.subset = z;
    }

    public final void setLimit(int i) {
        // Zero is allowed here, unlike for maxSize.
        if (i < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.limit = i;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final LogSink getHandler() {
        return this.handler;
    }

    public final void setOptimized(boolean z) {
        this.optimized = z;
    }

    public final boolean isSubset() {
        return this.subset;
    }

    public final int getQuality() {
        return this.quality;
    }

    public final void setHandler(LogSink handler2) {
        this.handler = handler2;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    public final void setOffset(int i) {
        this.offset = i;
    }

    public final void setCompressed(boolean z) {
        this.compressed = z;
    }

    public final boolean isOptimized() {
        return this.optimized;
    }

    public final int getThreshold() {
        return this.threshold;
    }
}
