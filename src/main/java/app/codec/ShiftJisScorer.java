package app.codec;

abstract class ShiftJisScorer extends PatternScorer {
   // Reads one character; lead bytes above 141 take a trail byte, lead 143 takes two. A trail byte below 161 sets the marker.
   @Override
   final boolean advance(PatternScorer.ScanState state, CharsetDetector detector) {
      // Index records where this character starts.
      state.index = state.position;
      state.marker = false;
      int firstByte = state.nextByte(detector);
      state.value = firstByte;
      if (firstByte < 0) {
         state.exhausted = true;
         return false;
      } else if (firstByte > 141) {
         int secondByte = state.nextByte(detector);
         // Bytes are packed big-endian, so 0xA1 then 0xB2 gives 0xA1B2.
         state.value = state.value << 8 | secondByte;
         if (firstByte >= 161 && firstByte <= 254) {
            if (secondByte < 161) {
               state.marker = true;
            }

            return !state.exhausted;
         } else if (firstByte == 142) {
            if (secondByte < 161) {
               state.marker = true;
            }

            return !state.exhausted;
         } else {
            // Leads from 144 to 160 and lead 255 read one trail byte and never set the marker.
            if (firstByte == 143) {
               int thirdByte = state.nextByte(detector);
               state.value = state.value << 8 | thirdByte;
               if (thirdByte < 161) {
                  state.marker = true;
               }
            }

            return !state.exhausted;
         }
      } else {
         // Single bytes up to 141 are returned as they are.
         return !state.exhausted;
      }
   }
}
