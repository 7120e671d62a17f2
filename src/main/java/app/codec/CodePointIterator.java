/*
 * Walks a string one Unicode code point at a time, joining a valid high/low surrogate pair into
 * one value. hasNext does the advancing and stores the current code point and its start index;
 * next and getCodePoint only read that state. The object is its own single-pass Iterable.
 */
package app.codec;

import java.util.Iterator;

public final class CodePointIterator implements Iterable<Integer>, Iterator<Integer> {
   // Fields
   private int position;
   private int codePoint;
   private int start;
   private String text;

   // Methods
   public final int getStart() {
       return start;
   }

   /**
    * Advances past the current character or surrogate pair, so each call moves forward; call it
    * once before each next.
    */
   @Override
   public final boolean hasNext() {
       if (position >= text.length()) {
           return false;
       }
       start = position;
       char c = text.charAt(position++);
       // A lone or unpaired surrogate is returned as its own char value.
       if (CodePoints.isHighSurrogate(c) && position < text.length() &&
           CodePoints.isLowSurrogate(text.charAt(position))) {
           // Combine the two characters into a code point.
           codePoint = CodePoints.toCodePoint(c, text.charAt(position++));
       } else {
           codePoint = c;
       }
       return true;
   }

   @Override
   public final Integer next() {
       // position stays 0 until hasNext has advanced once.
       if (position == 0) {
           throw new IllegalStateException("Enumerator has not been started.");
       }
       return codePoint;
   }

   public CodePointIterator(String text) {
       setText(text);
   }

   /**
    * Relies on hasNext advancing; "a😀" counts 2 though it has 3 chars.
    */
   public static int countCodePoints(String text) {
       int count = 0;
       CodePointIterator iter = new CodePointIterator(text);
       while (iter.hasNext()) {
           count++;
       }
       return count;
   }

   public final int getCodePoint() {
       if (position == 0) {
           throw new IllegalStateException("Enumerator has not been started.");
       }
       return codePoint;
   }

   public final void setText(String text) {
       // Null is treated as empty, so hasNext returns false at once.
       this.text = (text == null) ? "" : text;
       position = 0;
       start = 0;
   }

   // Inherited Methods
   @Override
   public final void remove() {
       throw new UnsupportedOperationException();
   }

   @Override
   public final Iterator<Integer> iterator() {
       // Returns this, so iterating twice continues from the current position.
       return this;
   }
}
