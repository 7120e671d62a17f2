/*
 * Classifies UTF-16 surrogate chars and decodes one code point at a time, reading from either a
 * CharBuffer or a char array. A caller calls decodeChar or decodeArray first. On -1 it reads
 * getResult: UNDERFLOW means the low surrogate is not available yet, and malformed length 1 means
 * a lone or mismatched surrogate. On success it reads getCharCount to learn whether to advance by
 * 1 or 2.
 */
package app.codec;

import java.nio.CharBuffer;
import java.nio.charset.CoderResult;

public class CharUtils
{
   public static boolean isSurrogate(char charValue)
   {
      return charValue >= '\uD800' && charValue < '\uE000';
   }

   public static final class SurrogateDecoder
   {
      private int codePoint;
      private boolean pairComplete;
      private CoderResult result;

      public SurrogateDecoder()
      {
         this.result = CoderResult.UNDERFLOW;
      }

      public final int decodeChar(char first, CharBuffer in)
      {
         if (Character.isHighSurrogate(first))
         {
            if (!in.hasRemaining())
            {
               this.result = CoderResult.UNDERFLOW;
               return -1;
            }

            // get() advances the buffer position, so a complete pair leaves the buffer just past
            // the low surrogate.
            char trail = in.get();
            if (Character.isLowSurrogate(trail))
            {
               this.codePoint = Character.toCodePoint(first, trail);
               this.pairComplete = true;
               // A null result marks success: getResult asserts non-null and getCharCount asserts
               // null, so each is meaningful only after the matching outcome.
               this.result = null;
               return this.codePoint;
            }
            else
            {
               this.result = CoderResult.malformedForLength(1);
               return -1;
            }
         }
         else if (Character.isLowSurrogate(first))
         {
            this.result = CoderResult.malformedForLength(1);
            return -1;
         }

         this.codePoint = first;
         this.pairComplete = false;
         this.result = null;
         return this.codePoint;
      }

      public final CoderResult getResult()
      {
         assert (this.result != null);
         return this.result;
      }

      public final int decodeArray(char first, char[] chars, int position, int limit)
      {
         // first must be the char at position itself, because the pair check reads the next slot.
         assert (chars[position] == first);
         if (Character.isHighSurrogate(first))
         {
            // Both position and position+1 must lie below limit; for example, position 4 with
            // limit 5 leaves 1 char, so the result is UNDERFLOW.
            if (limit - position < 2)
            {
               this.result = CoderResult.UNDERFLOW;
               return -1;
            }

            char trail = chars[position + 1];
            if (Character.isLowSurrogate(trail))
            {
               this.codePoint = Character.toCodePoint(first, trail);
               this.pairComplete = true;
               this.result = null;
               return this.codePoint;
            }
            else
            {
               this.result = CoderResult.malformedForLength(1);
               return -1;
            }
         }
         else if (Character.isLowSurrogate(first))
         {
            this.result = CoderResult.malformedForLength(1);
            return -1;
         }

         this.codePoint = first;
         this.pairComplete = false;
         this.result = null;
         return this.codePoint;
      }

      public final int getCharCount()
      {
         assert (this.result == null);
         if (this.pairComplete)
            return 2;

         return 1;
      }
   }
}
