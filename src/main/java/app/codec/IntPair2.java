/*
 * Holds two package-visible int fields, first and second, both starting at zero.
 */
package app.codec;

public final class IntPair2 {
    int first = 0;
    
    int second = 0;
}
