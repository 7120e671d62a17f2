package app.codec;

/**
 * The LayoutElement interface builds a shape list from a set of x, y coordinates.
 *
 */
interface LayoutElement {

    /**
     * Set the x coord.
     * @param x the x coord.
     */
    void setX(double x);

    /**
     * Sets the y coord.
     * @param y the y coord.
     */
    void setY(double y);

    /**
     * Returns the x coord.
     * @return the x coord.
     */
    double getX();

    /**
     * Returns the y coord.
     * @return the y coord.
     */
    double getY();

    /**
     * Returns a shape list.
     * @return a shape list.
     * @throws Exception
     */
    AttributedNode build() throws Exception;

    /**
     * Method getType.
     * @return int
     */
    int getType();

    /**
     * Method getStyle.
     * @return Dimensions
     */
    Dimensions getStyle();
}
