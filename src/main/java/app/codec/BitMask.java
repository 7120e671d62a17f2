/*
 * Compares two ints on their low eight bits alone, so 0x1FF and 0xFF compare equal.
 */
package app.codec;

public final class BitMask
{
    public static boolean lowByteEquals(int a, int b) { return (a & 0xff) == (b & 0xff); }
}
