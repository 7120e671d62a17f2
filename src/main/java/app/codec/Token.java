/*
 * Holds a piece of text with an integer type and a flag, and reports its length from the text.
 * EMPTY is a token with empty text, type 0 and the flag unset.
 */
package app.codec;

import org.jetbrains.annotations.NotNull;

public final class Token
{
    public final int getType()
    {
        return type;
    }

    @NotNull
    public final String getText()
    {
        return text;
    }

    public final int length()
    {
        return text.length();
    }

    static Token EMPTY = new Token("", 0, false);

    private String text;
    private int type;
    private boolean flag;

    public final boolean isFlagged()
    {
        return flag;
    }

    public Token(@NotNull String text, int type, boolean flag)
    {
        this.text = text;
        this.type = type;
        this.flag = flag;
    }
}
