package app.codec;

/**
 * A laid-out line of text items: the line cursor places it (its baseline), aligns it
 * between two x positions and hides it when it falls outside the layout rectangle.
 */
interface AlignableBlock {
    void setBaseline(double baseline);

    double getBaseline();

    void setVisible(boolean visible);

    boolean isVisible();

    /** Largest descent, ascent and leading of the line's items. */
    Dimensions getBounds();

    Instruction buildContent() throws Exception;

    /** Alignment 0 near, 1 centre, 2 far, 3 justified, between start and end. */
    void align(int alignment, double start, double end);
}
