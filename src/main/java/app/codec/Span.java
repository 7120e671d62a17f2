/*
 * Records one span: a kind code, start and end offsets, start and end values, and the
 * AffineTransform that owns it. The constructor stores its arguments without checking them, and
 * every field is read-only afterwards through getters.
 */
package app.codec;

final class Span {
    private long startOffset = 0L;
    private long endOffset = 0L;
    private long startValue = 0L;
    private long endValue = 0L;
    private int kind;
    private AffineTransform owner;

    public Span(int kind, long startOffset, long endOffset, long startValue, long endValue, AffineTransform owner) {
        this.kind = kind;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.startValue = startValue;
        this.endValue = endValue;
        this.owner = owner;
    }

    public final AffineTransform getOwner() {
        return this.owner;
    }

    public final int getKind() {
        return this.kind;
    }

    public final long getStartValue() {
        return this.startValue;
    }

    public final long getEndValue() {
        return this.endValue;
    }

    public final long getEndOffset() {
        return this.endOffset;
    }

    public final long getStartOffset() {
        return this.startOffset;
    }
}
