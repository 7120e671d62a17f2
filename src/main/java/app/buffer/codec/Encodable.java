/*
 * Marker interface with no members; BufferWriter implements it.
 */
package app.buffer.codec;

public interface Encodable {
}
