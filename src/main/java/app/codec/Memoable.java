/*
 * Declares copy, which returns another Memoable, and reset, which takes another Memoable instance.
 */
package app.codec;

public interface Memoable {

   Memoable copy();

   void reset(Memoable other);
}
