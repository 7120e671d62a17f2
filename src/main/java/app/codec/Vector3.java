package app.codec;

/**
 * Models a 3-dimensional vector.
 * 
 */
public class Vector3 extends ChildNode {

    private double x;
    private double y;
    private double z;

    /**
     * Constructs a vector at the origin.
     */
    public Vector3() {
        // Starts at the origin, with all three components set to 0.
        x = 0;
        y = 0;
        z = 0;
    }

    /**
     * Constructs a vector at <i>x</i>, <i>y</i>, and <i>z</i>.
     * 
     * @param newX The x coordinate.
     * @param newY The y coordinate.
     * @param newZ The z coordinate.
     */
    public Vector3(double newX, double newY, double newZ) {
        x = newX;
        y = newY;
        z = newZ;
    }

    /**
     * Returns the z-axis component of this vector.
     * 
     * @return The z-axis component of this vector.
     */
    public final double getZ() {
        return z;
    }

    /**
     * Sets the z-axis component of this vector.
     * 
     * @param aNewZ Z-axis component of this vector.
     */
    public final void setZ(double aNewZ) {
        z = aNewZ;
    }

    /**
     * Returns the x-axis component of this vector.
     * 
     * @return The x-axis component of this vector.
     */
    public final double getX() {
        return x;
    }

    /**
     * Accept method of visitor pattern.
     * 
     * @param visitor NodeVisitor2 to accept.
     * @throws Exception Allow derived classes to throw exception.
     */
    @Override
    public final void accept(NodeVisitor2 visitor) throws Exception {
        // Dispatches to visitVector3, so a visitor receives this object typed as a Vector3.
        visitor.visitVector3(this);
    }

    /**
     * Sets the y-axis component of this vector.
     * 
     * @param aNewY Y-axis component of this vector.
     */
    public final void setY(double aNewY) {
        // Any double is stored, including NaN and infinities.
        y = aNewY;
    }

    /**
     * Sets the x-axis component of this vector.
     * 
     * @param aNewX X-axis component of this vector.
     */
    public final void setX(double aNewX) {
        x = aNewX;
    }

    /**
     * Returns a shallow copy of this vector (the base class's copy) as a Vector3.
     * 
     * @return the value as a Vector3
     */
    public final Vector3 asVector3() {
        return (Vector3) super.copy();
    }

    /**
     * Returns the y-axis component of this vector.
     * 
     * @return The y-axis component of this vector.
     */
    public final double getY() {
        return y;
    }

}
