/*
 * A mutable holder for one long whose toString reads it as a packed float pair through
 * FloatPairUtil.
 */
package app.codec;

public final class MutableLong {
    private long value;

    public MutableLong(long value) {
        this.value = value;
    }

    public final long getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return FloatPairUtil.toPointF(this.value).toString();
    }

    /**
     * Returns the value it stores, so the call can be used inside an expression.
     */
    public final long setValue(long value) {
        this.value = value;
        return value;
    }
}
