/*
 * Pairs a colour with a float position; a stop made with the no-argument constructor starts
 * transparent at position 0. There are two equality checks: sameStop compares positions exactly,
 * and areEqual compares them with a tolerance.
 */
package app.codec;

public final class ColorStop {
    private ArgbColor color = ArgbColor.transparent;
    private float position;

    /** True when both stops have the same position and colour. */
    public static boolean sameStop(ColorStop a, ColorStop b) {
        // Calls getters on both stops, so neither argument may be null.
        return a.getPosition() == b.getPosition() && ArgbColor.sameColor(a.getColor(), b.getColor());
    }

    public ColorStop() {
    }

    /**
     * Handles nulls: the same reference, including two nulls, counts as equal and a single null
     * does not; otherwise the colours must match and MathUtils must find the positions nearly
     * equal.
     */
    public static boolean areEqual(ColorStop a, ColorStop b) {
        if (IdentityUtils.referenceEquals(a, b)) {
            return true;
        }
        if (IdentityUtils.referenceEquals(null, a) || IdentityUtils.referenceEquals(null, b) || !ArgbColor.sameColor(a.color, b.color) || !MathUtils.isNearlyEqual(a.position, b.position)) {
            return false;
        }
        return true;
    }

    public final void setPosition(float position) {
        this.position = position;
    }

    public final void setColor(ArgbColor color) {
        this.color = color;
    }

    public final float getPosition() {
        return this.position;
    }

    public final ArgbColor getColor() {
        return this.color;
    }

    public ColorStop(ArgbColor color, float position) {
        this.color = color;
        this.position = position;
    }
}
