package app.codec;

import java.util.regex.Pattern;

/**
 * A compiled regular expression with replace helpers.
 */
public final class RegexUtil {
    private final Pattern pattern;

    public RegexUtil(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    /** Replaces every match in input; $n in replacement refers to group n. */
    public String replaceAll(String input, String replacement) {
        return this.pattern.matcher(input).replaceAll(replacement);
    }

    public static String replaceAll(String input, String pattern, String replacement) {
        return new RegexUtil(pattern).replaceAll(input, replacement);
    }
}
