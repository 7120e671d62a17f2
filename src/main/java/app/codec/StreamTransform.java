package app.codec;

/**
 * A byte-for-byte filter, such as a stream cipher, applied to data as it is copied.
 */
public interface StreamTransform {

    byte transformByte(byte in);
}
