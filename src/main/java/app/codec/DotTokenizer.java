/*
 * Splits a string into its '.'-separated pieces one call at a time, keeping only a cursor into the
 * input.
 */
package app.codec;

/** Splits a string into the parts between '.' characters. */
public final class DotTokenizer
{
    private String input;
    private int position;
    
    public DotTokenizer(final String input) {
        this.input = input;
        this.position = 0;
    }
    
    public final boolean hasMore() {
        // A position of -1 means the last piece has been returned; an empty input still yields one
        // empty token first.
        return this.position != -1;
    }
    
    public final String nextToken() {
        if (this.position == -1) {
            return null;
        }
        // 46 is the code for '.'. For example, "a..b" yields "a", "", "b", and then hasMore is
        // false; a trailing dot yields a final empty token.
        final int index = this.input.indexOf(46, this.position);
        if (index == -1) {
            final String input = this.input.substring(this.position);
            this.position = -1;
            return input;
        }
        final String substring = this.input.substring(this.position, index);
        this.position = index + 1;
        return substring;
    }
}
