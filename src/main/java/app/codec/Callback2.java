/*
 * Declares one callback that builds a string from a CipherSpec and an array of TextStyle values.
 */
package app.codec;

public interface Callback2 {
   String resolve(CipherSpec font, TextStyle[] args);
}
