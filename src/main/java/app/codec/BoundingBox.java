/*
 * Treats its four values as fractions of a rectangle's size to cut from its edges. The code reads
 * minX as the left inset, minY as the right, maxX as the top and maxY as the bottom. clipTo turns
 * the non-negative parts into integer pixel edges, and parseBytes decodes image bytes and crops
 * them to that result. translate applies all four values to a float rectangle, while transform
 * uses only their negative parts.
 */
package app.codec;

public final class BoundingBox {

    /** The box with all four values zero: no cropping. */
    public static final BoundingBox EMPTY = new BoundingBox(0, 0, 0, 0);

    /**
     * These are fractions, not coordinates: 0.1 means a tenth of the width or height. clipTo
     * ignores negative values, and transform reads nothing else.
     */
    private double minX, minY, maxX, maxY;

    public BoundingBox(final double minX, final double minY, final double maxX, final double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(BoundingBox b) {
        return b == null || (b.minX == 0 && b.minY == 0 && b.maxX == 0 && b.maxY == 0);
    }

    /**
     * Negative left and right values enlarge the divisor, so the edges move inward by a share of
     * the width. With minX -0.5 and minY 0, sx is 1/1.5, the left edge lands at x plus width/3 and
     * the right edge stays at x plus width.
     */
    public final FloatRectangle transform(final FloatRectangle bounds) {
        final double sx = 1.0 / (1.0 - Math.min(0, minX + minY));
        final double sy = 1.0 / (1.0 - Math.min(0, maxX + maxY));
        final double ex = -Math.min(0, minX);
        final double ey = -Math.min(0, minY);
        final double fx = -Math.min(0, maxX);
        final double fy = -Math.min(0, maxY);
        final double left = bounds.getX() + bounds.getWidth() * ex * sx;
        final double top = bounds.getTop() + bounds.getHeight() * fx * sy;
        final double right = bounds.getX() + bounds.getWidth() * (1 - ey * sx);
        final double bottom = bounds.getTop() + bounds.getHeight() * (1 - fy * sy);
        return FloatRectangle.ofEdges((float)left, (float)top, (float)right, (float)bottom);
    }

    /**
     * The decoded image is released in the finally block whether or not crop throws.
     */
    public final RasterImage parseBytes(final byte[] imageData) throws Exception {
        RasterImage image = new RasterImage(imageData);
        try {
            return image.crop(clipTo(new Rectangle(0, 0, image.getWidth(), image.getHeight())));
        } finally {
            image.release();
        }
    }

    @Override
    public final int hashCode() {
        return DoubleUtils.hashDouble(minX) >> 1
            ^ DoubleUtils.hashDouble(minY) << 3
            ^ DoubleUtils.hashDouble(maxX) << 1
            ^ DoubleUtils.hashDouble(maxY) >> 3;
    }

    public final boolean hasArea() {
        return minX > 0 || minY > 0 || maxX > 0 || maxY > 0;
    }

    public final FloatRectangle translate(final FloatRectangle bounds) {
        final double left = bounds.getX() + bounds.getWidth() * minX;
        final double right = bounds.getX() + bounds.getWidth() * (1 - minY);
        final double top = bounds.getTop() + bounds.getHeight() * maxX;
        final double bottom = bounds.getTop() + bounds.getHeight() * (1 - maxY);
        return FloatRectangle.ofEdges((float)left, (float)top, (float)right, (float)bottom);
    }

    /**
     * Negative values clamp to zero, so the result never reaches outside bounds. For a 100 by 50
     * box with minX 0.1, minY 0.2 and the rest zero, x is 10, r is 80, y is 0 and b is 50.
     */
    public final Rectangle clipTo(final Rectangle bounds) {
        double x = bounds.getLeft() + bounds.getWidth() * Math.max(0.0, minX);
        double r = bounds.getLeft() + bounds.getWidth() * (1.0 - Math.max(0.0, minY));
        double y = bounds.getTop() + bounds.getHeight() * Math.max(0.0, maxX);
        double b = bounds.getTop() + bounds.getHeight() * (1.0 - Math.max(0.0, maxY));
        return Rectangle.fromEdges(MathUtils.toInt(x), MathUtils.toInt(y), MathUtils.toInt(r), MathUtils.toInt(b));
    }

}
