/*
 * An integer rectangle stored as left, top, width and height. Right and bottom are derived by
 * adding the size. It converts to and from Android's Rect, packed longs and FloatRectangle.
 */
package app.codec;

import android.graphics.Rect;

public final class Rectangle {
    public static final Rectangle EMPTY = new Rectangle();

    private int height;
    private int left;
    private int top;
    private int width;

    public boolean isEmpty() {
        // Empty only when all four fields are zero, so a zero-size rectangle at a nonzero position
        // is not empty.
        return this.height == 0 && this.width == 0 && this.left == 0 && this.top == 0;
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public int getBottom() {
        return this.top + this.height;
    }

    public int getRight() {
        return this.left + this.width;
    }

    public int getX() {
        return this.left;
    }

    public int getY() {
        return this.top;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean contains(Rectangle r) {
        // Edges are inclusive, so a rectangle contains itself.
        return this.left <= r.left && r.left + r.width <= this.left + this.width &&
                this.top <= r.top && r.top + r.height <= this.top + this.height;
    }

    public boolean intersects(Rectangle other) {
        // Comparisons are strict, so rectangles that only share an edge do not intersect.
        return (other.left < this.left + this.width &&
                this.left < other.left + other.width &&
                other.top < this.top + this.height &&
                this.top < other.top + other.height);
    }

    public long toLong() {
        return LongMath.packLong(this.left, this.top);
    }

    public long toSizeLong() {
        return LongPacker.pack(this.width, this.height);
    }

    public boolean equals(Object obj) {
        return (obj instanceof Rectangle) && sameBounds(this, (Rectangle) obj);
    }

    public int hashCode() {
        // Mixes the four fields with shifts and xor, then truncates the result to int.
        long ix = this.left, iy = this.top, iw = this.width, ih = this.height;
        //noinspection OverlyComplexArithmeticExpression
        return (int) (ix ^ (iy << 13 | iy >> 19) ^ (iw << 26 | iw >> 6) ^ (ih << 7 | ih >> 25));
    }

    public String toString() {
        return "{X=" + this.left + ",Y=" + this.top + ",Width=" + this.width + ",Height=" + this.height + "}";
    }

    public static Rect toAndroidRect(Rectangle r) {
        return (r == null ? null : new Rect(r.left, r.top, r.left + r.width, r.top + r.height));
    }

    public static boolean sameBounds(Rectangle a, Rectangle b) {
        return a == b || a != null && b != null && a.left == b.left && a.top == b.top && a.width == b.width && a.height == b.height;
    }

    public static Rectangle intersect(Rectangle r1, Rectangle r2) {
        int l = Math.max(r1.left, r2.left);
        int t = Math.max(r1.top, r2.top);
        int l2 = Math.min(r1.getRight(), r2.getRight());
        int t2 = Math.min(r1.getBottom(), r2.getBottom());
        // Touching rectangles still give a result. For (0,0,10,10) and (10,0,5,5), l=10 and l2=10,
        // so the result is the zero-width rectangle (10,0,0,5) rather than EMPTY.
        if (l2 < l || t2 < t)
            return Rectangle.EMPTY;
        else
            return Rectangle.fromEdges(l, t, l2, t2);
    }

    public static Rectangle fromEdges(int left, int top, int right, int bottom) {
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * Each coordinate is rounded on its own with Math.round, so the right edge may differ from the
     * rounded float right edge.
     */
    public static Rectangle fromRectF(FloatRectangle r) {
        return new Rectangle(
                Math.round(r.getLeft()),
                Math.round(r.getY()),
                Math.round(r.getWidth()),
                Math.round(r.getHeight()));
    }

    public Rectangle() {
        this.left = 0;
        this.top = 0;
        this.width = 0;
        this.height = 0;
    }

    public Rectangle(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * The low 32 bits give left and width; the high 32 bits give top and height.
     */
    public Rectangle(long startLong, long sizeLong) {
        this.left = (int) startLong;
        this.top = (int) (startLong >> 32);
        this.width = (int) sizeLong;
        this.height = (int) (sizeLong >>> 32);
    }
}
