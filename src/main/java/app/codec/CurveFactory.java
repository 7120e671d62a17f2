package app.codec;

/**
 * Builds the elliptical arcs of the GDI arc, chord and pie records: the arc of the ellipse in
 * the bounds that runs between the rays from its centre through a start and an end point.
 */
final class CurveFactory {
    private CurveFactory() {
    }

    /**
     * The arc from the start ray to the end ray; direction 1 (the GDI default) draws it
     * counter-clockwise, 0 and 2 clockwise (2: the rounded rectangle's corners, and WMF arcs,
     * which their player passes from the end ray to the start ray). Equal rays give the whole
     * ellipse.
     */
    static EllipseArc ofArc(FloatRectangle bounds, long start, long end, int direction) {
        float cx = bounds.getX() + bounds.getWidth() / 2F;
        float cy = bounds.getTop() + bounds.getHeight() / 2F;
        double a0 = angleOf(start, cx, cy);
        double a1 = angleOf(end, cx, cy);
        double sweep = direction != 1 ? a1 - a0 : a0 - a1;
        sweep = ((sweep % 360.0) + 360.0) % 360.0;
        if (sweep == 0.0) {
            sweep = 360.0;
        }
        return new EllipseArc(bounds, a0, direction != 1 ? sweep : -sweep);
    }

    private static double angleOf(long point, float cx, float cy) {
        double dx = Float.intBitsToFloat((int) point) - cx;
        double dy = Float.intBitsToFloat((int) (point >>> 32)) - cy;
        return Math.toDegrees(Math.atan2(dy, dx));
    }
}
