/*
 * Supplies a single string on request through getString.
 */
package app.codec;

public interface StringSource
{
    String getString();
}
