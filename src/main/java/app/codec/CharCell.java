package app.codec;

/**
 * Holds one character with its bidi type, embedding level and index; the index has no getter here.
 */
public final class CharCell {
    private char character;
    private int type;
    private int level;
    private int index;

    public final char getCharacter() {
        return character;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setCharacter(char character) {
        this.character = character;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getType() {
        return type;
    }

    public final int getLevel() {
        return level;
    }

}
