package app.codec;

/**
 * A 2-D affine matrix of floats in the row-vector form [a b; c d; e f]: a point (x, y) maps to
 * (a*x + c*y + e, b*x + d*y + f). Order arguments follow the matrix-order convention: 0 prepends
 * the other matrix (it applies first), 1 appends it (it applies last).
 */
public class AffineTransform implements Cloneable {
    private float a;
    private float b;
    private float c;
    private float d;
    private float e;
    private float f;

    public AffineTransform() {
        this(1f, 0f, 0f, 1f, 0f, 0f);
    }

    public AffineTransform(float a, float b, float c, float d, float e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    public AffineTransform(double a, double b, double c, double d, double e, double f) {
        this((float) a, (float) b, (float) c, (float) d, (float) e, (float) f);
    }

    // Element access

    public final float getA() { return a; }
    public final float getB() { return b; }
    public final float getC() { return c; }
    public final float getD() { return d; }
    public final float getE() { return e; }
    public final float getF() { return f; }

    public final float getScaleX() { return a; }
    public final float getShearY() { return b; }
    public final float getShearX() { return c; }
    public final float getScaleY() { return d; }
    public final float getTranslateX() { return e; }
    public final float getTranslateY() { return f; }

    public final float getM11() { return a; }
    public final float getM12() { return b; }
    public final float getM21() { return c; }
    public final float getM22() { return d; }
    public final float getDx() { return e; }
    public final float getDy() { return f; }
    public final float getOffsetX() { return e; }
    public final float getOffsetY() { return f; }

    public final float m00() { return a; }
    public final float m11() { return d; }

    public final float getFirst() { return a; }
    public final float getSecond() { return b; }
    public final float getThird() { return c; }
    public final float getFourth() { return d; }
    public final float getFifth() { return e; }
    public final float getSixth() { return f; }

    /** This matrix itself. */
    public final AffineTransform getMatrix() { return this; }

    /** This matrix itself. */
    public final AffineTransform getTransform() { return this; }

    /** Sets all six elements. */
    public final void setElements(float a, float b, float c, float d, float e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    public final float[] getElements() {
        return new float[] {a, b, c, d, e, f};
    }

    public final boolean isIdentity() {
        return a == 1f && b == 0f && c == 0f && d == 1f && e == 0f && f == 0f;
    }

    public final boolean isInvertible() {
        return getDeterminant() != 0f;
    }

    public final float getDeterminant() {
        return a * d - b * c;
    }

    /** Rotation angle of the x axis, in degrees. */
    public final float getRotation() {
        return (float) Math.toDegrees(Math.atan2(b, a));
    }

    /** Rotation angle in degrees (same as getRotation). */
    public final float getAngle() {
        return getRotation();
    }

    /** Turns the linear part so that its rotation angle becomes the given one, in degrees. */
    public final void setAngle(float degrees) {
        float t = e;
        float u = f;
        rotate(degrees - getRotation(), 1);
        e = t;
        f = u;
    }

    /** Makes this a pure scaling matrix. */
    public final void setScale(float sx, float sy) {
        setElements(sx, 0f, 0f, sy, 0f, 0f);
    }

    /** Makes this a pure scaling matrix. */
    public final void set(float sx, float sy) {
        setScale(sx, sy);
    }

    /** Moves the translation part by (x, y) in the target space. */
    public final void setOffset(float x, float y) {
        e += x;
        f += y;
    }

    public final AffineTransform copy() {
        return new AffineTransform(a, b, c, d, e, f);
    }

    @Override
    public AffineTransform clone() {
        return copy();
    }

    // Composition

    /** this = m x this when order is 0 (m applies first), this = this x m when order is 1. */
    public final void multiply(AffineTransform m, int order) {
        if (order == 0) {
            setProduct(m, this);
        } else {
            setProduct(this, m);
        }
    }

    /** Prepends m: m applies first, then this. */
    public final void multiply(AffineTransform m) {
        multiply(m, 0);
    }

    public final void concatenate(AffineTransform m, int order) { multiply(m, order); }
    public final void concatenate(AffineTransform m) { multiply(m, 0); }
    public final void concat(AffineTransform m, int order) { multiply(m, order); }
    public final void combine(AffineTransform m, int order) { multiply(m, order); }
    public final void append(AffineTransform m, int order) { multiply(m, order); }
    public final void add(AffineTransform m, int order) { multiply(m, order); }

    private void setProduct(AffineTransform p, AffineTransform q) {
        float na = p.a * q.a + p.b * q.c;
        float nb = p.a * q.b + p.b * q.d;
        float nc = p.c * q.a + p.d * q.c;
        float nd = p.c * q.b + p.d * q.d;
        float ne = p.e * q.a + p.f * q.c + q.e;
        float nf = p.e * q.b + p.f * q.d + q.f;
        setElements(na, nb, nc, nd, ne, nf);
    }

    public final void translate(float dx, float dy, int order) {
        multiply(new AffineTransform(1f, 0f, 0f, 1f, dx, dy), order);
    }

    public final void translate(float dx, float dy) {
        translate(dx, dy, 0);
    }

    public final void scale(float sx, float sy, int order) {
        multiply(new AffineTransform(sx, 0f, 0f, sy, 0f, 0f), order);
    }

    public final void scale(float sx, float sy) {
        scale(sx, sy, 0);
    }

    public final void compose(float sx, float sy, int order) { scale(sx, sy, order); }
    public final void setSize(float width, float height, int order) { scale(width, height, order); }

    /** Scales by the factor about a point packed as two float bits. */
    public final void scaleAbout(float factor, long center) {
        float x = Float.intBitsToFloat((int) center);
        float y = Float.intBitsToFloat((int) (center >>> 32));
        translate(-x, -y, 1);
        scale(factor, factor, 1);
        translate(x, y, 1);
    }

    /** Rotates by an angle in degrees. */
    public final void rotate(float degrees, int order) {
        double r = Math.toRadians(degrees);
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        multiply(new AffineTransform(cos, sin, -sin, cos, 0f, 0f), order);
    }

    public final void rotate(float degrees) {
        rotate(degrees, 0);
    }

    /** Rotates by an angle in degrees about the point (x, y). */
    public final void rotateAt(float degrees, float x, float y, int order) {
        AffineTransform m = new AffineTransform();
        m.translate(x, y, 1);
        m.rotate(degrees, 0);
        m.translate(-x, -y, 0);
        multiply(m, order);
    }

    /** Rotates by an angle in degrees about a point packed as two float bits. */
    public final void rotate(float degrees, long center) {
        rotateAt(degrees, Float.intBitsToFloat((int) center), Float.intBitsToFloat((int) (center >>> 32)), 0);
    }

    public final void shear(float shx, float shy, int order) {
        multiply(new AffineTransform(1f, shy, shx, 1f, 0f, 0f), order);
    }

    public final void invert() {
        float det = getDeterminant();
        if (det == 0f) {
            throw new IllegalStateException("The matrix is not invertible.");
        }
        float na = d / det;
        float nb = -b / det;
        float nc = -c / det;
        float nd = a / det;
        float ne = (c * f - d * e) / det;
        float nf = (b * e - a * f) / det;
        setElements(na, nb, nc, nd, ne, nf);
    }

    public final AffineTransform inverse() {
        AffineTransform m = copy();
        m.invert();
        return m;
    }

    // Mapping points

    public final float transformX(float x, float y) {
        return a * x + c * y + e;
    }

    public final float transformY(float x, float y) {
        return b * x + d * y + f;
    }

    /** Maps a point packed as two float bits (x low, y high). */
    public final long transformPacked(long point) {
        float x = Float.intBitsToFloat((int) point);
        float y = Float.intBitsToFloat((int) (point >>> 32));
        return FloatPairUtil.packFloats(transformX(x, y), transformY(x, y));
    }

    /** Maps packed points in place. */
    public final void transformPoints(long[] points) {
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.length; i++) {
            points[i] = transformPacked(points[i]);
        }
    }

    /** Maps x,y pairs in place. */
    public final void transformPoints(float[] xy) {
        for (int i = 0; i + 1 < xy.length; i += 2) {
            float x = xy[i];
            float y = xy[i + 1];
            xy[i] = transformX(x, y);
            xy[i + 1] = transformY(x, y);
        }
    }

    public final void applyTo(long[] points) { transformPoints(points); }
    public final void transform(long[] points) { transformPoints(points); }
    public final void setPoints(long[] points) { transformPoints(points); }
    public final long transformPoint(long point) { return transformPacked(point); }

    /** The four corners of a rectangle mapped by this matrix: top-left, top-right, bottom-right, bottom-left. */
    public final long[] transformRange(FloatRectangle r) {
        long[] pts = new long[] {
            FloatPairUtil.packFloats(r.getX(), r.getTop()),
            FloatPairUtil.packFloats(r.getRight(), r.getTop()),
            FloatPairUtil.packFloats(r.getRight(), r.getBottom()),
            FloatPairUtil.packFloats(r.getX(), r.getBottom())};
        transformPoints(pts);
        return pts;
    }

    /** The bounds of a rectangle mapped by this matrix. */
    public final FloatRectangle transformRect(FloatRectangle r) {
        long[] pts = transformRange(r);
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (long p : pts) {
            float x = Float.intBitsToFloat((int) p);
            float y = Float.intBitsToFloat((int) (p >>> 32));
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        return FloatRectangle.ofEdges(minX, minY, maxX, maxY);
    }

    public final FloatRectangle transform(FloatRectangle r) { return transformRect(r); }
    public final FloatRectangle transformBox(FloatRectangle r) { return transformRect(r); }
    public final FloatRectangle apply(FloatRectangle r) { return transformRect(r); }
    public final FloatRectangle boundsForRange(FloatRectangle r) { return transformRect(r); }

    /** Maps a vector (no translation), packed as two float bits. */
    public final long transformVector(long vector) {
        float x = Float.intBitsToFloat((int) vector);
        float y = Float.intBitsToFloat((int) (vector >>> 32));
        return FloatPairUtil.packFloats(a * x + c * y, b * x + d * y);
    }

    // Factories

    /** The matrix that maps rectangle src onto rectangle dst. */
    public static AffineTransform between(FloatRectangle src, FloatRectangle dst) {
        float sx = src.getWidth() == 0f ? 1f : dst.getWidth() / src.getWidth();
        float sy = src.getHeight() == 0f ? 1f : dst.getHeight() / src.getHeight();
        return new AffineTransform(sx, 0f, 0f, sy, dst.getX() - src.getX() * sx, dst.getTop() - src.getTop() * sy);
    }

    public static AffineTransform fromRectangles(FloatRectangle src, FloatRectangle dst) { return between(src, dst); }
    public static AffineTransform fitInto(FloatRectangle src, FloatRectangle dst) { return between(src, dst); }
    public static AffineTransform fromBoxes(FloatRectangle src, FloatRectangle dst) { return between(src, dst); }

    /**
     * The matrix that maps rectangle src onto the parallelogram given by three packed points: the
     * images of its top-left, top-right and bottom-left corners.
     */
    public static AffineTransform fromPoints(FloatRectangle src, long[] points) {
        float x0 = Float.intBitsToFloat((int) points[0]);
        float y0 = Float.intBitsToFloat((int) (points[0] >>> 32));
        float x1 = Float.intBitsToFloat((int) points[1]);
        float y1 = Float.intBitsToFloat((int) (points[1] >>> 32));
        float x2 = Float.intBitsToFloat((int) points[2]);
        float y2 = Float.intBitsToFloat((int) (points[2] >>> 32));
        float w = src.getWidth() == 0f ? 1f : src.getWidth();
        float h = src.getHeight() == 0f ? 1f : src.getHeight();
        AffineTransform m = new AffineTransform((x1 - x0) / w, (y1 - y0) / w, (x2 - x0) / h, (y2 - y0) / h, x0, y0);
        m.translate(-src.getX(), -src.getTop(), 0);
        return m;
    }

    /** Equality that treats null as the identity matrix. */
    public static boolean areEqual(AffineTransform m1, AffineTransform m2) {
        AffineTransform p = m1 == null ? new AffineTransform() : m1;
        AffineTransform q = m2 == null ? new AffineTransform() : m2;
        return p.equals(q);
    }

    public static boolean matches(AffineTransform m1, AffineTransform m2) { return areEqual(m1, m2); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AffineTransform)) {
            return false;
        }
        AffineTransform m = (AffineTransform) o;
        return a == m.a && b == m.b && c == m.c && d == m.d && e == m.e && f == m.f;
    }

    @Override
    public int hashCode() {
        int h = Float.floatToIntBits(a + 0f);
        h = h * 31 + Float.floatToIntBits(b + 0f);
        h = h * 31 + Float.floatToIntBits(c + 0f);
        h = h * 31 + Float.floatToIntBits(d + 0f);
        h = h * 31 + Float.floatToIntBits(e + 0f);
        return h * 31 + Float.floatToIntBits(f + 0f);
    }

    @Override
    public String toString() {
        return "[" + a + ", " + b + ", " + c + ", " + d + ", " + e + ", " + f + "]";
    }
}
