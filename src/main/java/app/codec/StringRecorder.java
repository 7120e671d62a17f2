/*
 * Returns each text unchanged while adding it to a set, so every distinct string passed through is
 * kept once.
 */
package app.codec;

import java.util.HashSet;

public final class StringRecorder extends TextTransform {

    private HashSet<String> seen = new HashSet<>();

    @Override
    public final String transform(final String text) {
        seen.add(text);
        return text;
    }

}
