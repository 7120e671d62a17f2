package app.codec;

/**
 * <p>
 * Specifies an extent.
 * </p>
 */
public interface Extent2 {

    /**
     * Retrieves the alignment of the lines: 0 near, 1 centre, 2 far.
     *
     * @return The alignment of the lines.
     */
    int getAlignment();

    /**
     * Returns the space before the paragraph.
     *
     * @return The space before the paragraph.
     */
    ContentFilter getSpaceBefore();

    /**
     * Returns the space after the paragraph.
     *
     * @return The space after the paragraph.
     */
    ContentFilter getSpaceAfter();

    /**
     * Returns the line spacing.
     *
     * @return The line spacing.
     */
    ContentFilter getLineSpacing();

    /**
     * Gets the leading margin.
     * @return The leading margin.
     */
    double getLeadingMargin();

    /**
     * Gets the trailing margin.
     *
     * @return The trailing margin.
     */
    double getTrailingMargin();
}
