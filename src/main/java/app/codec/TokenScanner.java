/*
 * Splits text into runs of one character class and returns one run per nextToken call, read
 * through getToken and getTokenType. setInput must come first; it wraps the code points in a
 * cursor and primes it, and hasToken stays true until the last run is returned.
 */
package app.codec;

final class TokenScanner {
    private String token;
    private IteratorCursor scanner;
    private int tokenType;
    private boolean hasToken;

    public final boolean nextToken() {
        if (!this.hasToken) {
            return false;
        }
        final StringBuilder source = new StringBuilder();
        boolean isFirst = true;
        do {
            final int intValue = (Integer) this.scanner.getCurrent();
            boolean isBlank;
            if (intValue == 32 || intValue == 9) {
                isBlank = true;
            }
            else {
                isBlank = false;
            }
            // 1: space or tab, 2: line break, 3: CJK character, 0: anything else
            int charType;
            if (isBlank) {
                charType = 1;
            }
            else {
                boolean isLineBreak;
                if (intValue == 10 || intValue == 13) {
                    isLineBreak = true;
                }
                else {
                    isLineBreak = false;
                }
                if (isLineBreak) {
                    charType = 2;
                }
                else if (CharClasses.isCjk((char)intValue)) {
                    charType = 3;
                }
                else {
                    charType = 0;
                }
            }
            if (isFirst) {
                this.tokenType = charType;
                isFirst = false;
            }
            // The differing character is not consumed, so it starts the next run; "ab  c" yields
            // "ab" (0), "  " (1), then "c" (0).
            if (charType != this.tokenType) {
                this.token = source.toString();
                return true;
            }
            StringUtil.appendIfNotNull(source, CodePoints.codePointToString(intValue));
        } while (this.scanner.advance());
        // The input ran out, so this run is the last one and later calls return false.
        this.token = source.toString();
        this.hasToken = false;
        return true;
    }

    @Override
    public final String toString() {
        return this.token;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setInput(final String s) {
        String text;
        // Null is read as empty text. hasToken is false when the cursor yields no first code
        // point, and nextToken then returns false.
        if (s == null) {
            text = "";
        }
        else {
            text = s;
        }
        this.scanner = new IteratorCursor(new CodePointIterator(text));
        this.hasToken = this.scanner.advance();
    }

    public final int getTokenType() {
        return this.tokenType;
    }
}
