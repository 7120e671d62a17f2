/*
 * Scores how well the detector's raw bytes fit a multi-byte charset, on a scale from 0 to 100. The
 * subclass's advance decodes one character at a time into a CharIterator, usually pulling bytes
 * through nextByte. score counts the characters, the decoding errors, the codes above 255 and the
 * codes found in a sorted common-character table built by commonChars. match turns a nonzero score
 * into a CharsetMatch.
 */
package app.codec;

import java.nio.charset.Charset;
import java.util.Arrays;

public abstract class PatternScorer extends ImageEncoder {
   final int score(CharsetDetector detector, int[] commonChars) {
      PatternScorer.CharIterator iter = new PatternScorer.CharIterator();
      iter.charValue = 0;
      iter.index = -1;
      iter.nextIndex = 0;
      iter.error = false;
      iter.done = false;
      int doubleByteCount = 0;
      int totalCount = 0;
      int badCount = 0;
      int commonCount = 0;

      while(this.advance(iter, detector)) {
         ++totalCount;
         if (iter.error) {
            ++badCount;
         } else {
            // Reads the code unsigned; anything above 255 counts as a double-byte character.
            long charValue = (long)iter.charValue & 0xffffffffL;
            if (charValue > 255L) {
               ++doubleByteCount;
               if (commonChars != null && ArrayUtils3.binarySearchInt(commonChars, commonChars.length, (int)charValue) >= 0) {
                  ++commonCount;
               }
            }
         }

         // Gives up early once there are at least 2 errors and 1 error per 5 double-byte
         // characters; for example, 2 errors against 10 double-byte characters.
         if (badCount >= 2 && badCount * 5 >= doubleByteCount) {
            return 0;
         }
      }

      // Clean input with at most 10 double-byte characters scores a weak 10, or 0 when it has no
      // double-byte characters and fewer than 10 characters in all.
      if (doubleByteCount <= 10 && badCount == 0) {
         return doubleByteCount != 0 || totalCount >= 10 ? 10 : 0;
      } else if (doubleByteCount < 20 * badCount) {
         return 0;
      } else {
         int confidence = 100;
         if (commonChars == null) {
            // Without a table, the score is the double-byte count plus 30, less 20 per error,
            // capped at 100; 50 double-byte characters with 1 error give 80 - 20 = 60.
            doubleByteCount += 30;
            int rawConfidence = doubleByteCount - 20 * badCount;
            if (rawConfidence <= 100) {
               confidence = rawConfidence;
            }
         } else {
            // On this log scale, a common count (after the +1) equal to a quarter of the
            // double-byte count gives 100; with 400 double-byte characters, 99 common ones reach
            // 100.
            double scale = 90.0 / Math.log((double)((float)doubleByteCount / 4.0F));
            ++commonCount;
            confidence = Math.min((int)(Math.log((double)commonCount) * scale + 10.0), 100);
         }

         return confidence;
      }
   }

   /**
    * This charset's match for the detector's input, scored with the common characters given;
    * null where it scores 0.
    */
   final CharsetMatch match(CharsetDetector detector, int[] commonChars) {
      int confidence = score(detector, commonChars);
      return confidence == 0 ? null : new CharsetMatch(detector, this, confidence);
   }

   /**
    * The table score takes: the two-byte codes in a charset of the characters given, sorted.
    * Characters that do not take two bytes there are left out.
    */
   static int[] commonChars(String chars, String charsetName) {
      Charset charset = Charset.forName(charsetName);
      int[] codes = new int[chars.length()];
      int count = 0;
      for (int i = 0; i < chars.length(); i++) {
         byte[] bytes = String.valueOf(chars.charAt(i)).getBytes(charset);
         if (bytes.length == 2) {
            codes[count++] = (bytes[0] & 255) << 8 | bytes[1] & 255;
         }
      }
      // Trims to the codes found and sorts them, because score looks codes up by binary search.
      codes = Arrays.copyOf(codes, count);
      Arrays.sort(codes);
      return codes;
   }

   abstract boolean advance(PatternScorer.CharIterator iter, CharsetDetector detector);

   static final class CharIterator {
      int charValue = 0;
      int index = 0;
      int nextIndex = 0;
      boolean error = false;
      boolean done = false;

      /**
       * Returns the next raw byte as 0 to 255, or -1 with done set once the input runs out.
       */
      final int nextByte(CharsetDetector detector) {
         if (this.nextIndex >= detector.getRawLength()) {
            this.done = true;
            return -1;
         } else {
            return detector.getRawBytes()[this.nextIndex++] & 255;
         }
      }
   }
}
