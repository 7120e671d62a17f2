package app.codec;

import java.util.HashMap;

/**
 * Maps each of a fixed list of keywords to its index in the list (case-sensitive), for switching
 * on strings.
 */
public final class KeywordTable {
    private final HashMap<String, Integer> indexes = new HashMap<>();

    public KeywordTable(String... keywords) {
        for (int i = keywords.length - 1; i >= 0; i--)
            this.indexes.put(keywords[i], i);
    }

    /** The keyword's index, or -1 when it is not in the table (or null). */
    public int indexOf(String keyword) {
        Integer index = keyword == null ? null : this.indexes.get(keyword);
        return index == null ? -1 : index;
    }

    public int lookup(String keyword) {
        return indexOf(keyword);
    }

    public int indexOfTag(String keyword) {
        return indexOf(keyword);
    }
}
