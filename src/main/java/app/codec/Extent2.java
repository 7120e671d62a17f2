package app.codec;

/**
 * <p>
 * Specifies an extent.
 * </p>
 */
public interface Extent2 {

    /**
     * Retrieves the number of segments in the extent.
     *
     * @return The number of segments in the extent.
     */
    int getSegmentCount();

    /**
     * Returns the start point of the extent.
     *
     * @return The start point of the extent.
     */
    ContentFilter getStart();

    /**
     * Returns the end point of the extent.
     *
     * @return The end point of the extent.
     */
    ContentFilter getEnd();

    /**
     * Returns the control point of the extent.
     *
     * @return The control point of the extent.
     */
    ContentFilter getControl();

    /**
     * Gets the x value of the extent.
     * @return The x value of the extent.
     */
    double getX();

    /**
     * Gets the y value of the extent.
     *
     * @return The y value of the extent.
     */
    double getY();
}
