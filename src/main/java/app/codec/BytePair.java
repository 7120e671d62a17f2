/*
 * Holds two mutable bytes in public fields, with no behavior.
 */
package app.codec;

final class BytePair {
    public byte pairFirst;
    public byte pairSecond;
}
