/*
 * Abstraction for reading successive values, each returned as an int.
 */
package app.codec;

public interface ValueReader {
    int readByte();
    int readInt() throws IllegalStateException, MessageException;
    int readBits();
    int readBytes() throws InvalidInputException;
}
