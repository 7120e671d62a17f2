/*
 * A 3D vector with a lazily cached length. Every method that changes x, y or z also resets the
 * cache, so length stays in step; subtract and cross return new vectors and leave both operands
 * unchanged.
 */
package app.codec;

public final class Point3 {
    private double x;
    private double y;
    private double z;
    // Cached length; negative means it must be recomputed.
    private double cachedLength = -1.0d;

    public Point3() {
    }

    /**
     * Scales to unit length, so (3, 0, 4) of length 5 becomes (0.6, 0, 0.8). A zero vector stays
     * at zero, and a vector already of length 1 is left untouched along with its cache.
     */
    public final void normalize() {
        double length = length();
        if (length != 1.0d) {
            if (length == 0.0d) {
                this.z = 0.0d;
                this.y = 0.0d;
                this.x = 0.0d;
            } else {
                this.x /= length;
                this.y /= length;
                this.z /= length;
            }
            this.cachedLength = -1.0d;
        }
    }

    public final double length() {
        if (this.cachedLength < 0.0d) {
            this.cachedLength = Math.sqrt((this.x * this.x) + (this.y * this.y) + (this.z * this.z));
        }
        return this.cachedLength;
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

    public final double getZ() {
        return this.z;
    }

    public final Point3 subtract(Point3 other) {
        return new Point3(this.x - other.x, this.y - other.y, this.z - other.z);
    }

    public final Point3 cross(Point3 other) {
        return new Point3((this.y * other.z) - (this.z * other.y), (this.z * other.x) - (this.x * other.z), (this.x * other.y) - (this.y * other.x));
    }

    /**
     * Divides the dot product by both lengths, which gives the cosine of the angle between the
     * vectors, narrowed to float.
     */
    public final float dotRatio(Point3 other) {
        return (float) (((other.x * this.x) + (other.y * this.y) + (other.z * this.z)) / (other.length() * length()));
    }

    public final boolean isSameDirection(Point3 other) {
        // True only when the dot product is positive, so perpendicular vectors give false.
        return ((int) Math.signum(((other.x * this.x) + (other.y * this.y)) + (other.z * this.z))) > 0;
    }

    // Replaces this vector by the difference of the transformed vector and the transformed origin.
    public final void setDifference(Transform3D transform) {
        Vector3 s1 = transform.transform(new Vector3());
        Vector3 s2 = transform.transform(new Vector3(this.x, this.y, this.z));
        this.x = s2.getX() - s1.getX();
        this.y = s2.getY() - s1.getY();
        this.z = s2.getZ() - s1.getZ();
        this.cachedLength = -1.0d;
    }

    public Point3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Builds the vector from start to end; the cache keeps its initial value of -1.
     */
    public Point3(Vector3 start, Vector3 end) {
        this.x = end.getX() - start.getX();
        this.y = end.getY() - start.getY();
        this.z = end.getZ() - start.getZ();
    }
}
