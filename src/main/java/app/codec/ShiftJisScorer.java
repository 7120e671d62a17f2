package app.codec;

/**
 * EUC character reader for the EUC-JP and EUC-KR recognizers: lead bytes above 0x8D start a
 * two-byte character (0x8F a three-byte one).
 */
abstract class ShiftJisScorer extends PatternScorer {
   // Reads one character; lead bytes above 141 take a trail byte, lead 143 takes two. A trail byte below 161 sets the error flag.
   @Override
   final boolean advance(PatternScorer.CharIterator state, CharsetDetector detector) {
      // Index records where this character starts.
      state.index = state.nextIndex;
      state.error = false;
      int firstByte = state.nextByte(detector);
      state.charValue = firstByte;
      if (firstByte < 0) {
         state.done = true;
         return false;
      } else if (firstByte > 141) {
         int secondByte = state.nextByte(detector);
         // Bytes are packed big-endian, so 0xA1 then 0xB2 gives 0xA1B2.
         state.charValue = state.charValue << 8 | secondByte;
         if (firstByte >= 161 && firstByte <= 254) {
            if (secondByte < 161) {
               state.error = true;
            }

            return !state.done;
         } else if (firstByte == 142) {
            if (secondByte < 161) {
               state.error = true;
            }

            return !state.done;
         } else {
            // Leads from 144 to 160 and lead 255 read one trail byte and never set the error flag.
            if (firstByte == 143) {
               int thirdByte = state.nextByte(detector);
               state.charValue = state.charValue << 8 | thirdByte;
               if (thirdByte < 161) {
                  state.error = true;
               }
            }

            return !state.done;
         }
      } else {
         // Single bytes up to 141 are returned as they are.
         return !state.done;
      }
   }
}
