/*
 * Keeps at most one spare array of each kind so callers can hand arrays back and reuse them later;
 * a borrow succeeds only when the cached array is big enough.
 */
package app.codec;

public final class BufferCache {
    private byte[] bytes = null;
    private char[] largeChars = null;
    private char[] mediumChars = null;
    private char[] smallChars = null;

    /**
     * Overwrites the slot and drops any array already held there; passing null empties the slot.
     */
    public final void recycleBytes(byte[] b) {
        bytes = b;
    }

    public final void recycleLargeChars(char[] b) {
        largeChars = b;
    }

    public final void recycleMediumChars(char[] b) {
        mediumChars = b;
    }

    public final void recycleSmallChars(char[] b) {
        smallChars = b;
    }

    /**
     * On success the slot is cleared, so the same array is never lent twice. An empty or too-small
     * slot gives null and is left as it was: after recycling 64 bytes, borrowBytes(100) returns
     * null and borrowBytes(32) then returns those 64.
     */
    public final byte[] borrowBytes(int required) {
        byte[] b = bytes;
        if (b != null && b.length >= required) {
            bytes = null;
            return b;
        }
        return null;
    }

    public final char[] borrowLargeChars(int required) {
        char[] b = largeChars;
        if (b != null && b.length >= required) {
            largeChars = null;
            return b;
        }
        return null;
    }

    public final char[] borrowMediumChars(int required) {
        char[] b = mediumChars;
        if (b != null && b.length >= required) {
            mediumChars = null;
            return b;
        }
        return null;
    }

    /**
     * Uses a fixed minimum of 128 chars instead of a size chosen by the caller.
     */
    public final char[] borrowSmallChars() {
        char[] b = smallChars;
        if (b != null && b.length >= 128) {
            smallChars = null;
            return b;
        }
        return null;
    }
}
