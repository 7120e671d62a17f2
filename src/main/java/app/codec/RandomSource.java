/*
 * Supplies random bytes by filling a caller-provided array through nextBytes.
 */
package app.codec;

public interface RandomSource
{
    void nextBytes(final byte[] p0);
}
