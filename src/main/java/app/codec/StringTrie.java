/*
 * Finds whether a char sequence equals one string of a fixed sorted set and returns the stored
 * string, using a trie packed into one char array. build hands the set to TrieBuilder, which
 * writes nodes depth first and rejects sets too large to encode. find and findRange walk the array
 * from offset 0, one char per step, and finish with a direct comparison as soon as a branch leads
 * to a single string. A set of exactly one string keeps no array and is compared directly.
 */
package app.codec;

import java.util.TreeSet;

/**
 * Lookup table for a sorted set of strings. Each trie node holds an entry count followed by
 * (char, value) pairs; a value of 57344 or more is 57344 plus the index of the single matching
 * string, a lower value is the offset of the child node. A char of 0 marks a string ending at that node.
 */
public final class StringTrie {
   /**
    * Holds the strings in the set's iteration order; a leaf value of 57344 + i refers to
    * strings[i].
    */
   final String[] strings;
   /**
    * Holds the packed nodes written by TrieBuilder, or null when the set holds one string.
    */
   final char[] trie;

   StringTrie(String[] strings, char[] trie, byte marker) {
      this(strings, trie);
   }

   public static StringTrie build(TreeSet<String> set) {
      // 8192 is the largest count whose leaf values fit in a char: 57344 + 8191 = 65535. The
      // builder may still return null, and an empty set makes it throw IllegalArgumentException.
      return set.size() > 8192 ? null : new StringTrie.TrieBuilder(set).build();
   }

   public final int size() {
      return this.strings.length;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder((this.strings.length << 3) + 16);
      String[] all;
      int count = (all = this.strings).length;

      for (int i = 0; i < count; i++) {
         String s = all[i];
         if (i > 0) {
            builder.append(", ");
         }

         builder.append(s);
      }

      return builder.toString();
   }

   /**
    * Does the same lookup as find, on data[start, end) instead of a String; an empty range matches
    * only a string that ends at the root.
    */
   public final String findRange(char[] data, int start, int end) {
      if (this.trie == null) {
         String only = this.strings[0];
         int length = end - start;
         if (only.length() != length) {
            return null;
         } else {
            for (int i = 0; i < length; i++) {
               if (only.charAt(i) != data[start + i]) {
                  return null;
               }
            }

            return only;
         }
      } else {
         int node = 0;

         int next;
         for (int index = start; index != end; index = next) {
            int entry = node + 1;
            int count = this.trie[node];
            next = index + 1;
            char c = data[index];
            found: {
               if (count >= 7) {
                  // larger nodes are searched by binary search over their sorted entries
                  int high = count - 1;
                  int low = 0;

                  while (low <= high) {
                     int middle = low + high >> 1;
                     int at = entry + (middle << 1);
                     int diff = this.trie[at] - c;
                     if (diff > 0) {
                        high = middle - 1;
                     } else if (diff >= 0) {
                        node = this.trie[at + 1];
                        break found;
                     } else {
                        low = middle + 1;
                     }
                  }

                  return null;
               } else if (this.trie[entry] == c) {
                  node = this.trie[entry + 1];
               } else {
                  if (this.trie[entry + 2] != c) {
                     int limit = entry + (count << 1);

                     for (entry += 4; entry < limit; entry += 2) {
                        if (this.trie[entry] == c) {
                           node = this.trie[entry + 1];
                           break found;
                        }
                     }

                     return null;
                  }

                  node = this.trie[entry + 3];
               }
            }

            // A leaf value means no other string shares this prefix, so instead of walking further
            // the remaining chars are compared with that one string; offset maps data positions to
            // positions in the candidate.
            if (node >= 57344) {
               String candidate = this.strings[node - 57344];
               if (candidate.length() != end - start) {
                  return null;
               }

               int offset = next - start;

               for (; next < end; next++) {
                  if (candidate.charAt(offset) != data[next]) {
                     return null;
                  }

                  offset++;
               }

               return candidate;
            }
         }

         // All chars were consumed at an inner node, and the string matches only if that node has
         // a terminal entry. addNode always writes that entry first, with char 0 and a value of
         // 57344 plus the string's index.
         if (this.trie[node + 1] != 0) {
            return null;
         } else {
            return this.strings[this.trie[node + 2] - 57344];
         }
      }
   }

   /**
    * Looks up key and returns the equal stored string or null. Example with strings a, ab, b: the
    * array is [2,'a',5,'b',57346, 2,0,57344,'b',57345]. For ab, 'a' at the root leads to node 5,
    * and 'b' there leads to leaf 57345, so strings[1] is checked and returned.
    */
   public final String find(String key) {
      if (this.trie == null) {
         String only = this.strings[0];
         return only.equals(key) ? only : null;
      } else {
         int length = key.length();
         int node = 0;

         int next;
         for (int index = 0; index != length; index = next) {
            int entry = node + 1;
            int count = this.trie[node];
            next = index + 1;
            char c = key.charAt(index);
            found: {
               if (count >= 7) {
                  // larger nodes are searched by binary search over their sorted entries
                  int high = count - 1;
                  int low = 0;

                  while (low <= high) {
                     int middle = low + high >> 1;
                     int at = entry + (middle << 1);
                     int diff = this.trie[at] - c;
                     if (diff > 0) {
                        high = middle - 1;
                     } else if (diff >= 0) {
                        node = this.trie[at + 1];
                        break found;
                     } else {
                        low = middle + 1;
                     }
                  }

                  return null;
               } else if (this.trie[entry] == c) {
                  node = this.trie[entry + 1];
               } else {
                  if (this.trie[entry + 2] != c) {
                     int limit = entry + (count << 1);

                     for (entry += 4; entry < limit; entry += 2) {
                        if (this.trie[entry] == c) {
                           node = this.trie[entry + 1];
                           break found;
                        }
                     }

                     return null;
                  }

                  node = this.trie[entry + 3];
               }
            }

            if (node >= 57344) {
               String candidate = this.strings[node - 57344];
               if (candidate.length() != key.length()) {
                  return null;
               }

               for (; next < length; next++) {
                  if (candidate.charAt(next) != key.charAt(next)) {
                     return null;
                  }
               }

               return candidate;
            }
         }

         if (this.trie[node + 1] != 0) {
            return null;
         } else {
            return this.strings[this.trie[node + 2] - 57344];
         }
      }
   }

   private StringTrie(String[] strings, char[] trie) {
      this.strings = strings;
      this.trie = trie;
   }

   /**
    * Builds the packed array; the strings must come sorted so that strings sharing a prefix sit
    * next to each other.
    */
   private static final class TrieBuilder {
      final String[] strings;
      char[] buffer;
      int pos;

      public TrieBuilder(TreeSet<String> set) {
         int size = set.size();
         this.strings = new String[size];
         set.toArray(this.strings);
         if (size < 2) {
            if (size == 0) {
               throw new IllegalArgumentException();
            } else {
               this.buffer = null;
            }
         } else {
            int initial = size * 6;
            this.buffer = new char[initial < 256 ? 256 : initial];
         }
      }

      /**
       * Enlarges the buffer by its full length below 4096 chars and by half at or above that, or
       * to used + needed + 64 if that is still too small; 256 becomes 512, and 8192 becomes 12288.
       */
      private char[] grow(int needed) {
         int oldLength = this.buffer.length;
         int newLength = oldLength < 4096 ? oldLength : oldLength >> 1;
         newLength += oldLength;
         int used = this.pos;
         char[] grown;
         if (newLength < used + needed) {
            newLength = used + needed + 64;
         }

         grown = new char[newLength];
         System.arraycopy(this.buffer, 0, grown, 0, oldLength);
         this.buffer = grown;
         return this.buffer;
      }

      // Writes the node for strings[from, to) at the given depth, then its child nodes.
      private void addNode(int depth, int from, int to) {
         if (this.pos >= this.buffer.length) {
            this.grow(1);
         }

         int nodeStart = this.pos;
         this.pos = nodeStart + 1;
         int entries = 0;
         this.buffer[nodeStart] = 0;
         int slot = nodeStart + 2;
         int next;
         // A string whose length equals depth ends at this node. Being the shortest of the range
         // in sorted order, it sits at index from and gets the terminal entry.
         if (this.strings[from].length() == depth) {
            if (this.pos + 2 > this.buffer.length) {
               this.grow(2);
            }

            this.buffer[this.pos++] = 0;
            this.buffer[this.pos++] = (char) (from + 57344);
            next = from + 1;
            entries = 1;
         } else {
            next = from;
         }

         int terminal = entries;
         int groupEnd;
         // Strings with the same char at depth form one group; the group's value slot holds its
         // size for now and is replaced in the loop below.
         for (; next < to; next = groupEnd) {
            char c = this.strings[next].charAt(depth);

            for (groupEnd = next + 1; groupEnd < to && this.strings[groupEnd].charAt(depth) == c; groupEnd++) {
            }

            if (this.pos + 2 > this.buffer.length) {
               this.grow(2);
            }

            this.buffer[this.pos++] = c;
            this.buffer[this.pos++] = (char) (groupEnd - next);
            entries++;
         }

         this.buffer[nodeStart] = (char) entries;
         if (terminal != 0) {
            slot += 2;
            // Skips the terminal pair and its string, since that value slot already holds the
            // final leaf value.
            from++;
         }

         int end = this.pos;

         // A group of one becomes a leaf value. A larger group gets the current end of the buffer
         // as its child offset and is written there by the recursive call, so children follow
         // their parent in the array.
         for (int childDepth = depth + 1; slot < end; slot += 2) {
            char count = this.buffer[slot];
            if (count == 1) {
               this.buffer[slot] = (char) (from + 57344);
            } else {
               this.buffer[slot] = (char) this.pos;
               this.addNode(childDepth, from, from + count);
            }

            from += count;
         }
      }

      public final StringTrie build() {
         char[] packed = null;
         if (this.buffer != null) {
            this.addNode(0, 0, this.strings.length);
            // Offsets of 57344 or more would read as leaf values, so a trie that long cannot be
            // encoded.
            if (this.pos > 57344) {
               return null;
            }

            packed = new char[this.pos];
            System.arraycopy(this.buffer, 0, packed, 0, this.pos);
         }

         return new StringTrie(this.strings, packed, (byte) 0);
      }
   }
}
