/*
 * Contract for producing a byte array from a character array with the help of a FallbackEncoder.
 */
package app.codec;

public interface KeyDeriver {

    byte[] derive(FallbackEncoder encoder, char[] input);
}
