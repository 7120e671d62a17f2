package app.codec;

/**
 * A glyph outline point: its delta from the previous point, its position (the cursor), whether it
 * is on the curve and whether it ends a contour.
 */
public final class DecodeHeader {

    private int dx;
    private int dy;
    private int cursorX;
    private int cursorY;
    private boolean onCurve;
    private boolean endOfContour;
    private boolean finished;

    DecodeHeader(int dx, int dy, int cursorX, int cursorY, boolean onCurve, boolean endOfContour) {
        this.dx = dx;
        this.dy = dy;
        this.cursorX = cursorX;
        this.cursorY = cursorY;
        this.onCurve = onCurve;
        this.endOfContour = endOfContour;
    }

    public final int getCursorX() {
        return cursorX;
    }

    public final int getCursorY() {
        return cursorY;
    }

    public final int getDy() {
        return dy;
    }

    public final int getDx() {
        return dx;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final boolean isEndOfContour() {
        return endOfContour;
    }

    public final boolean isOnCurve() {
        return onCurve;
    }

    /**
     * Moves the cursor by the given deltas with no bounds check.
     */
    final void advance(int deltaX, int deltaY) {
        cursorX += deltaX;
        cursorY += deltaY;
    }

    /**
     * This is one-way: nothing here clears finished once it is set.
     */
    public final void markFinished() {
        finished = true;
    }

}
