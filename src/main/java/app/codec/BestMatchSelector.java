/*
 * Picks the candidate TextStyle whose bit ranges and ten-byte table best match a CipherSpec, and
 * returns that candidate's full name. resolve first chooses a reference table from the descriptor
 * and folds the descriptor's rounds value into its code-page mask. It then scores each candidate
 * in array order, and a lower score is better. hammingDistance supplies the range part of each
 * score. The earliest candidate with the lowest score wins, and a score of zero ends the search at
 * once.
 */
package app.codec;

final class BestMatchSelector implements Callback2 {

   @Override
   public final String resolve(CipherSpec descriptor, TextStyle[] candidates) {
      ByteArrayWrapper2 table;
      if(descriptor.getFirst().getBytes()[0] == 0) {
         int keySize = descriptor.getKeySize();
         if(keySize == 0 || keySize == 1) {
            if(descriptor.getBlockSize() == 1) {
               table = new ByteArrayWrapper2(new byte[]{});
            } else {
               table = new ByteArrayWrapper2(new byte[]{});
            }
         } else if(keySize == 2 || keySize == 3) {
            if(descriptor.getBlockSize() == 1) {
               table = new ByteArrayWrapper2(new byte[]{});
            } else {
               table = new ByteArrayWrapper2(new byte[]{});
            }
         } else if(keySize == 4) {
            table = new ByteArrayWrapper2(new byte[]{});
         } else if(keySize == 5) {
            table = new ByteArrayWrapper2(new byte[]{});
         } else {
            table = descriptor.getFirst();
         }
      } else {
         table = descriptor.getFirst();
      }

      BitMask2 mask;
      // Only a rounds value that fits in an unsigned byte, 0 to 255, is passed to withFlag; any
      // other value leaves the descriptor's mask as it is.
      if(descriptor.getRounds() >= 0 && descriptor.getRounds() <= 255) {
         mask = descriptor.getSecond().withFlag((byte)descriptor.getRounds());
      } else {
         mask = descriptor.getSecond();
      }

      TextStyle best = null;
      // The largest possible score is 6 words × 32 bits × 100 plus 30, which is 19230. So the
      // first candidate always beats Integer.MAX_VALUE, and the result is null only when
      // candidates is empty.
      int bestScore = Integer.MAX_VALUE;
      int count = candidates.length;
      int index = 0;

      while(index < count) {
         TextStyle candidate = candidates[index];
         // Counts the bits the descriptor wants that the candidate lacks, across four
         // Unicode-range words and two code-page halves, at 100 points per bit. One missing bit
         // therefore outweighs any table score, whose maximum is 30. For example, two missing bits
         // give 200.
         int rangeScore = (hammingDistance(descriptor.getThird().getWord0(), candidate.getUnicodeRanges().getWord0()) + hammingDistance(descriptor.getThird().getWord1(), candidate.getUnicodeRanges().getWord1()) + hammingDistance(descriptor.getThird().getWord2(), candidate.getUnicodeRanges().getWord2()) + hammingDistance(descriptor.getThird().getWord3(), candidate.getUnicodeRanges().getWord3()) + hammingDistance(mask.getLow(), candidate.getCodePageRanges().getLow()) + hammingDistance(mask.getHigh(), candidate.getCodePageRanges().getHigh())) * 100;
         ByteArrayWrapper2 candidateTable = candidate.getPanose();
         byte family = table.getBytes()[0];
         byte candidateFamily = candidateTable.getBytes()[0];
         // A family byte of 1 on either side keeps 30. Otherwise a 0 on either side gives 20, and
         // unequal nonzero families keep 30. Equal families score the sum over positions 1 to 9: 2
         // if either byte is 1 or they differ, 1 if either is 0, and 0 if they are equal. For
         // example, two differing positions and one zero give 5.
         int tableScore = 30;
         if(family != 1 && candidateFamily != 1) {
            if(family != 0 && candidateFamily != 0) {
               if(family == candidateFamily) {
                  tableScore = 0;

                  for(int position = 1; position < 10; ++position) {
                     byte value = table.getBytes()[position];
                     byte candidateValue = candidateTable.getBytes()[position];
                     int difference;
                     if(value != 1 && candidateValue != 1) {
                        if(value == 0 || candidateValue == 0) {
                           difference = 1;
                        } else if(value == candidateValue) {
                           difference = 0;
                        } else {
                           difference = 2;
                        }
                     } else {
                        difference = 2;
                     }

                     tableScore += difference;
                  }
               }
            } else {
               tableScore = 20;
            }
         }

         int score = rangeScore + tableScore;
         // The strict less-than keeps the earlier candidate when two scores tie.
         if(score < bestScore) {
            // Zero cannot be beaten, so the loop stops without scoring the remaining candidates.
            if(score == 0) {
               best = candidate;
               break;
            }

            best = candidate;
            bestScore = score;
         }

         ++index;
      }

      return best != null?best.getFullName():null;
   }

   // counts the bits set in the first value but not in the second
   private static int hammingDistance(int wanted, int available) {
      int availableBits = (int)((long)available & 4294967295L);
      int wantedBits = (int)((long)wanted & 4294967295L);
      int missing = ~availableBits & wantedBits;
      // Parallel bit count: each step adds neighbouring fields of 1, 2, 4, 8 and then 16 bits, so
      // the final sum is the number of set bits in missing.
      int pairs = (missing & 1431655765) + (1431655765 & missing >> 1);
      int nibbles = (pairs & 858993459) + (858993459 & pairs >> 2);
      int bytes = (nibbles & 252645135) + (252645135 & nibbles >> 4);
      int halves = (bytes & 16711935) + (16711935 & bytes >> 8);
      return (halves & '\uffff') + ('\uffff' & halves >> 16);
   }
}
