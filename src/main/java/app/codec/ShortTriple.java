/*
 * Plain mutable holder of three shorts, each defaulting to zero.
 */
package app.codec;

final class ShortTriple {
    public short first;
    public short second;
    public short third;
}
