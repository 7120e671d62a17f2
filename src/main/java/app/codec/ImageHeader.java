/*
 * A mutable holder of layout numbers for an image header, filled through setters and read back
 * through getters. No setter computes, checks or links any values. Ints start at 0, doubles at 0.0
 * and the parent at null until they are set.
 */
package app.codec;

final class ImageHeader {
    private int ordinal;
    private int depth;
    private double scale;
    private int offsetY;
    private int spacing;
    private int level;
    private double weight;
    private int mode;
    /**
     * Holds the given rectangle by reference, so later changes to that rectangle show through
     * getParent.
     */
    private FloatRectangle parent;
    private int count;
    private int lineHeight;
    private int offsetX;
    private int index;

    /**
     * Returns the stored value as is, or 0 if setOrdinal was never called.
     */
    final int getOrdinal() {
        return this.ordinal;
    }

    /**
     * Accepts any int, including negative values, with no range check.
     */
    final void setIndex(final int value) {
        this.index = value;
    }

    final void setCount(final int value) {
        this.count = value;
    }

    final int getCount() {
        return this.count;
    }

    /**
     * Accepts any int with no check, and no getter in this class returns it.
     */
    final void setOffsetX(final int value) {
        this.offsetX = value;
    }

    final void setOrdinal(final int value) {
        this.ordinal = value;
    }

    final void setWeight(final double value) {
        this.weight = value;
    }

    final void setMode(final int value) {
        this.mode = value;
    }

    final void setLineHeight(final int value) {
        this.lineHeight = value;
    }

    final void setLevel(final int value) {
        this.level = value;
    }

    /**
     * Stores the double as given, so NaN or infinity pass through.
     */
    final void setScale(final double value) {
        this.scale = value;
    }

    final void setOffsetY(final int value) {
        this.offsetY = value;
    }

    final int getLevel() {
        return this.level;
    }

    final FloatRectangle getParent() {
        return this.parent;
    }

    final int getDepth() {
        return this.depth;
    }

    final int getIndex() {
        return this.index;
    }

    final int getLineHeight() {
        return this.lineHeight;
    }

    /**
     * Stores the reference, which may be null.
     */
    final void setParent(final FloatRectangle value) {
        this.parent = value;
    }

    final void setSpacing(final int value) {
        this.spacing = value;
    }

    final void setDepth(final int value) {
        this.depth = value;
    }

}
