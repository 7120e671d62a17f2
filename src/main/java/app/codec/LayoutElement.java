package app.codec;

/**
 * The LayoutElement interface: an item of a text line, with its width, its place on the line and a
 * shape list built from them.
 *
 */
interface LayoutElement {

    /**
     * Sets the position the line gives the item.
     * @param x the position.
     */
    void setPosition(double x);

    /**
     * Sets the width the line gives the item.
     * @param y the width.
     */
    void setAssignedWidth(double y);

    /**
     * Returns the item's own width.
     * @return the width.
     */
    double getWidth();

    /**
     * Returns the width the line gives the item.
     * @return the width.
     */
    double getAssignedWidth();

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
     * Method getMetrics.
     * @return the descent, ascent and leading
     */
    Dimensions getMetrics();
}
