package app.codec;

import java.util.HashMap;

/**
 * Maps int keys (character codes, code pages) to int values. A lookup of a key with no entry
 * returns MISSING (Integer.MIN_VALUE); the static is* predicates test for it.
 */
public final class CharMapTable {
    public static final int MISSING = Integer.MIN_VALUE;

    private final HashMap<Integer, Integer> map = new HashMap<>();

    public void put(int key, int value) {
        this.map.put(key, value);
    }

    public void add(int key, int value) {
        put(key, value);
    }

    /** The value stored for key, or MISSING. */
    public int get(int key) {
        Integer value = this.map.get(key);
        return value == null ? MISSING : value;
    }

    public int map(int key) {
        return get(key);
    }

    public int charsetOf(int key) {
        return get(key);
    }

    public static boolean isMissing(int value) {
        return value == MISSING;
    }

    public static boolean isInvalid(int value) {
        return value == MISSING;
    }

    public static boolean isUnmapped(int value) {
        return value == MISSING;
    }

    public static boolean isIgnored(int value) {
        return value == MISSING;
    }

    public static boolean isFallback(int value) {
        return value == MISSING;
    }

    public static boolean isSpecialKey(int value) {
        return value == MISSING;
    }
}
