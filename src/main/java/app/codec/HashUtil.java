/*
 * Static helpers for primitive arrays: content equality, hashing and null-safe cloning. Many
 * methods only forward to one of a few bodies, so every alias gives the same result as the method
 * it forwards to. The two prefix hashes use their own formula rather than Arrays.hashCode.
 */
package app.codec;

import java.util.Arrays;

/**
 * Array helpers for value classes: content equality, content hash codes (of the whole array or of
 * its first len elements) and null-safe copies.
 */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * Arrays.equals counts two null arrays as equal and a null array against a non-null one as
     * unequal; otherwise the lengths and every element must match.
     */
    public static boolean areEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean areEqual(int[] a, int[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean arrayEquals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean arraysEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean bytesEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean equalBytes(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean equalArrays(int[] a, int[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * Arrays.hashCode returns 0 for a null array, which agrees with two nulls comparing equal.
     */
    public static int hash(byte[] data) {
        return Arrays.hashCode(data);
    }

    public static int hash(int[] data) {
        return Arrays.hashCode(data);
    }

    public static int hash(long[] data) {
        return Arrays.hashCode(data);
    }

    /** Hash of the first len elements. */
    public static int hash(int[] data, int len) {
        // The seed len + 1 brings the length into the hash; each step multiplies by 257 and XORs
        // in the next word, and overflow simply wraps. For {1, 2} with len 2: h = 3, then 3 * 257
        // ^ 1 = 770, then 770 * 257 ^ 2 = 197888. Arrays.hashCode gives 994 for the same array, so
        // the two families must not be mixed for one type. len 0 returns 1, and len past
        // data.length throws.
        int h = len + 1;
        for (int i = 0; i < len; i++)
            h = h * 257 ^ data[i];
        return h;
    }

    /** Hash of the first len elements. */
    public static int hash(long[] data, int len) {
        int h = len + 1;
        for (int i = 0; i < len; i++)
            h = (h * 257 ^ (int) data[i]) * 257 ^ (int) (data[i] >>> 32);
        return h;
    }

    public static int hashCode(byte[] data) {
        return hash(data);
    }

    public static int hashCode(int[] data, int len) {
        return hash(data, len);
    }

    public static int hashBytes(byte[] data) {
        return hash(data);
    }

    public static int arrayHash(byte[] data) {
        return hash(data);
    }

    public static int hashArray(int[] data) {
        return hash(data);
    }

    public static int hashInts(int[] data, int len) {
        return hash(data, len);
    }

    public static int hashLimbs(int[] data, int len) {
        return hash(data, len);
    }

    public static int hashLongs(long[] data, int len) {
        return hash(data, len);
    }

    public static int hashWords(long[] data, int len) {
        return hash(data, len);
    }

    public static byte[] copy(byte[] data) {
        // A null array gives null; otherwise clone returns an independent copy, so later writes to
        // the result leave the caller's array alone.
        return data == null ? null : data.clone();
    }

    public static int[] copyOf(int[] data) {
        return data == null ? null : data.clone();
    }

    public static byte[] copyOf(byte[] data) {
        return copy(data);
    }

    public static byte[] copyBytes(byte[] data) {
        return copy(data);
    }

    public static byte[] cloneBytes(byte[] data) {
        return copy(data);
    }

    public static byte[] cloneArray(byte[] data) {
        return copy(data);
    }
}
