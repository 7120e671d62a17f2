package app.codec;

/**
 * Holds one character with its integer position and depth; depth has no getter here.
 */
public final class CharCell {
    private char character;
    private int x;
    private int y;
    private int depth;

    public final char getCharacter() {
        return character;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void setCharacter(char character) {
        this.character = character;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

}
