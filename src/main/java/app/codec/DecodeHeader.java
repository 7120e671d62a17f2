package app.codec;

/**
 * Holds image dimensions, two orientation flags and a cursor moved during a decode pass.
 */
public final class DecodeHeader {

    private int width;
    private int height;
    private int cursorX;
    private int cursorY;
    private boolean flipped;
    private boolean reversed;
    private boolean finished;

    DecodeHeader(int width, int height, int cursorX, int cursorY, boolean flipped, boolean reversed) {
        this.width = width;
        this.height = height;
        this.cursorX = cursorX;
        this.cursorY = cursorY;
        this.flipped = flipped;
        this.reversed = reversed;
    }

    public final int getCursorX() {
        return cursorX;
    }

    public final int getCursorY() {
        return cursorY;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final boolean isReversed() {
        return reversed;
    }

    public final boolean isFlipped() {
        return flipped;
    }

    /**
     * Moves the cursor by the given deltas with no bounds check against width or height.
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
