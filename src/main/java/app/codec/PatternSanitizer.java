/*
 * Repairs a regular expression until Pattern.compile accepts it, trying up to three rewrites in
 * turn and stopping at the first that compiles. Each stage works on the text left by the one
 * before, so the fixes add up: first a '{' that does not open a digits-and-commas quantifier is
 * escaped, then a surplus '}' outside brackets, then one-letter Unicode categories like \pL are
 * braced. A null pattern gives null, and if nothing compiles the last rewrite is returned anyway.
 */
package app.codec;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class PatternSanitizer {
    /**
     * options holds java.util.regex.Pattern flags and is used only for the validating compiles;
     * only PatternSyntaxException is caught, so other errors from compile reach the caller.
     */
    public static String sanitizePattern(String pattern, int options) {
        if (pattern == null) {
            return null;
        }
        try {
            if (!StringUtils5.isNullOrEmpty(pattern)) {
                final StringBuilder fixed = new StringBuilder();
                final StringBuilder brace = new StringBuilder();

                for (int i = 0; i < pattern.length(); i++) {
                    final char c = pattern.charAt(i);

                    if (c == '{') {
                        // leave \p{..} and \x{..} untouched
                        if (i - 2 >= 0) {
                            final char prev1 = pattern.charAt(i - 2);
                            final char prev2 = pattern.charAt(i - 1);
                            // Two characters back is a backslash and one back is p or x, so this
                            // brace opens a \p{..} or \x{..} and is copied as is.
                            if (prev1 == '\\' && (prev2 == 'p' || prev2 == 'x')) {
                                fixed.append(c);
                                continue;
                            }
                        }

                        // look to see if this is anything like {4} {100,..} {5,10}
                        if (i - 1 >= 0 && pattern.charAt(i - 1) == '\\') {
                            fixed.append(c);
                            continue;
                        } else if (i - 1 >= 0 && i + 1 < pattern.length()) {
                            // Reads the characters after '{' into brace until a '}' or a character
                            // that cannot be in a quantifier; for "a{2,3}" brace becomes "2,3}"
                            // and the text is copied unchanged.
                            brace.setLength(0);
                            i++;

                            while (i < pattern.length()) {
                                final char c2 = pattern.charAt(i);
                                brace.append(c2);

                                // An empty pair "{}" cannot be a quantifier, so the '{' is
                                // escaped, giving "\{}".
                                if (c2 == '}' && brace.length() == 1) {
                                    fixed.append('\\');
                                    break;
                                } else {
                                    if (c2 == '}')
                                        break;
                                    // only match digits or comma
                                    if (!Character.isDigit(c2) && c2 != ',') {
                                        // A letter, space or other such character means this is
                                        // not a quantifier: for "a{x}" the output is "a\{x", and
                                        // the '}' is copied on the next outer pass.
                                        fixed.append('\\');
                                        break;
                                    }
                                }

                                i++;
                            }

                            // fix it
                            fixed.append(c);
                            fixed.append(brace);
                            continue;
                        } else {
                            // { at the start or end of the pattern
                            fixed.append('\\');
                            fixed.append(c);
                            continue;
                        }
                    }

                    fixed.append(c);
                }

                pattern = fixed.toString();
            }

            // validate the pattern
            Pattern.compile(pattern, options);
            return pattern;
        } catch (PatternSyntaxException e) {
        }

        // fix patterns like a{4}} by searching for unbalanced braces
        try {
            pattern = escapeUnbalancedBraces(pattern);
            // validate the pattern
            Pattern.compile(pattern, options);
            return pattern;
        } catch (PatternSyntaxException e) {
        }

        // fix \pL to \p{L}
        try {
            pattern = fixUnicodeProperties(pattern);
            // validate the pattern
            Pattern.compile(pattern, options);
            return pattern;
        } catch (PatternSyntaxException e) {
        }

        // Reached when all three compiles fail; the text returned still fails to compile.
        return pattern;
    }

    // fix \pL to \p{L}
    private static String fixUnicodeProperties(String pattern) {
        if (StringUtils5.isNullOrEmpty(pattern)) {
            return pattern;
        }

        boolean prev = false;
        StringBuilder patternPlus = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            final char c = pattern.charAt(i);

            if (c == '\\')
                prev = true;
            else {
                if (c == 'p' && prev) {
                    i++;

                    if (i < pattern.length()) {
                        final char nextChar = pattern.charAt(i);

                        // unicode categories
                        if (nextChar == 'L' ||
                            nextChar == 'N' ||
                            nextChar == 'M' ||
                            nextChar == 'S' ||
                            nextChar == 'P' ||
                            nextChar == 'Z' ||
                            nextChar == 'C') {
                            // convert to \p{L}
                            patternPlus.append(c);
                            // For example "\pL+" becomes "\p{L}+".
                            patternPlus.append("{");
                            patternPlus.append(nextChar);
                            patternPlus.append("}");
                        } else {
                            // leave 2 letter or \p{...} untouched
                            patternPlus.append(c);
                            // Any other next character, such as '{' in "\p{Lu}", is copied
                            // unchanged and the rest of the pattern follows normally.
                            patternPlus.append(nextChar);
                        }
                    }
                    prev = false;
                    continue;
                }

                prev = false;
            }

            patternPlus.append(c);
        }

        return patternPlus.toString();
    }

    private static String escapeUnbalancedBraces(String pattern) {
        // track braces and brackets
        boolean escape = false;
        StringBuilder output = new StringBuilder();
        int openBrace = 0;
        int openBracket = 0;

        for (int i = 0; i < pattern.length(); i++) {
            final char c = pattern.charAt(i);
            // Every character is appended before it is inspected, so the replace below rewrites
            // the '}' just added.
            output.append(c);

            if (escape)
                escape = false;
            else {
                switch (c) {
                    case '\\':
                        // The escape flag makes the next character skip the switch, so "\{" and
                        // "\}" do not change the counts.
                        escape = true;
                        break;
                    case '[':
                        openBracket++;
                        break;
                    case ']':
                        openBracket--;
                        break;
                    case '{':
                        openBrace++;
                        break;
                    case '}':
                        openBrace--;
                        // invalid close brace, escape it
                        if (openBracket <= 0 && openBrace < 0) {
                            // A '}' outside any bracket that drives the count below zero gets a
                            // backslash: "a{4}}" counts 1, 0, -1 and becomes "a{4}\}"; resetting
                            // to zero lets later braces be counted afresh.
                            output.replace(output.length() - 1, output.length(), "\\" + output.charAt(output.length() - 1));
                            // reset balance
                            openBrace = 0;
                        }
                        break;
                }
            }
        }

        return output.toString();
    }
}
