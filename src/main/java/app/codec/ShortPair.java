/*
 * Holds two shorts, either given directly or read from a reader with readShortBE, first and then
 * second.
 */
package app.codec;

final class ShortPair
{
    short first;
    short second;

    ShortPair(short first, short second)
    {
        this.first = first;
        this.second = second;
    }

    ShortPair(InputReader reader)
        throws Exception
    {
        this.first = reader.readShortBE();
        this.second = reader.readShortBE();
    }
}
