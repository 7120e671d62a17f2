/*
 * Exposes the match groups of a RegexHolder as Token values.
 */
package app.codec;

import java.util.regex.Matcher;

public final class RegexGroups {
    private RegexHolder matchResult;

    RegexGroups(RegexHolder regexHolder) {
        this.matchResult = regexHolder;
    }

    public final int groupCount() {
        // Adds one because Matcher.groupCount does not count group 0, the whole match.
        return this.matchResult.getMatcher().groupCount() + 1;
    }

    public final Token group(int i) {
        String str;
        int i2;
        // No match, an out-of-range index, or a group that took no part yields Token.EMPTY; for
        // (a)(b)? matching "a", group 2 is empty.
        if (!this.matchResult.isFound() || i < 0 || i >= groupCount()) {
            str = null;
            i2 = 0;
        } else {
            Matcher matcher = this.matchResult.getMatcher();
            str = matcher.group(i);
            i2 = matcher.start(i);
        }
        return str == null ? Token.EMPTY : new Token(str, i2, true);
    }
}
