/*
 * Static array helpers: an iterator over varargs, byte dumps as text or hex, linear searches
 * limited to a prefix count, in-place reversal of whole arrays or ranges, range clearing through
 * Arrays.fill, a byte range check and a collator-based string sort. Each method works on the
 * arrays passed in and changes them in place where it returns nothing; the class itself holds no
 * fields.
 */
package app.codec;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class ArrayUtils4 {

   /**
    * The returned iterator walks items from index 0 up to the length captured at creation. Calling
    * next past the end turns the array index failure into NoSuchElementException, and remove is
    * not supported.
    */
   public static <T> Iterator<T> iterator(T... items) {
      return new Iterator<T>() {
         private int index;
         private final int length;

         {
            length = items.length;
            index = 0;
         }

         @Override
         public final boolean hasNext() {
            return index < length;
         }

         @Override
         public final T next() {
            try {
               T item = items[index];
               index++;
               return item;
            } catch (ArrayIndexOutOfBoundsException e) {
               throw new NoSuchElementException();
            }
         }

         @Override
         public final void remove() {
            throw new UnsupportedOperationException();
         }
      };
   }

   /**
    * Turns each of count bytes from offset into one char: ISO control characters become '.',
    * values above 127 are shifted up by 1168, and all others pass through unchanged. For example,
    * bytes 0x41 0x0A give "A.".
    */
   public static String decodeLatin1(byte[] bytes, int offset, int count) {
      StringBuilder builder = new StringBuilder();

      while (count > 0) {
         char c = (char)bytes[offset];
         if (Character.isISOControl(c)) {
            c = '.';
         } else if (c > 127) {
            c = (char)(c + 1168);
         }

         builder.append(c);
         offset++;
         --count;
      }

      return builder.toString();
   }

   /**
    * Writes each byte through ClassLocationUtil.toHex followed by a space, so two bytes yield two
    * tokens and a trailing space. A count of 0 yields an empty string.
    */
   public static String toHexString(byte[] bytes, int offset, int count) {
      StringBuilder builder = new StringBuilder();

      while (count > 0) {
         builder.append(ClassLocationUtil.toHex(bytes[offset])).append(" ");
         offset++;
         --count;
      }

      return builder.toString();
   }

   public static int indexOf(Object[] array, Object value) {
      return indexOfRange(array, value, array.length);
   }

   /**
    * Scans only the first count elements. A null value is matched by == null and others by
    * value.equals, so equal but distinct objects match. With {a, null, b}, null and count 3 it
    * returns 1. A count below 0 or above the length throws IllegalArgumentException, and no match
    * gives -1.
    */
   public static int indexOfRange(Object[] array, Object value, int count) {
      Objects.requireNonNull(array, "array");
      if (0 < 0) {
         throw new IllegalArgumentException("startIndex");
      } else if (count >= 0 && count <= array.length) {
         if (value == null) {
            for (int i = 0; i < count; i++) {
               if (array[i] == null) {
                  return i;
               }
            }
         } else {
            for (int i = 0; i < count; i++) {
               if (value.equals(array[i])) {
                  return i;
               }
            }
         }

         return -1;
      } else {
         throw new IllegalArgumentException("count");
      }
   }

   /**
    * Same prefix search as indexOfRange, using primitive ==. For {4, 7, 7}, searching 7 with count
    * 2 returns 1, while count 1 returns -1.
    */
   public static int indexOfInt(int[] array, int value, int count) {
      Objects.requireNonNull(array, "array");
      if (0 < 0) {
         throw new IllegalArgumentException("startIndex");
      } else if (count >= 0 && count <= array.length) {
         for (int i = 0; i < count; i++) {
            if (value == array[i]) {
               return i;
            }
         }

         return -1;
      } else {
         throw new IllegalArgumentException("count");
      }
   }

   public static int indexOfChar(char[] array, char value, int count) {
      Objects.requireNonNull(array, "array");
      if (0 < 0) {
         throw new IllegalArgumentException("startIndex");
      } else if (count >= 0 && count <= array.length) {
         for (int i = 0; i < count; i++) {
            if (value == array[i]) {
               return i;
            }
         }

         return -1;
      } else {
         throw new IllegalArgumentException("count");
      }
   }

   public static void reverseAllBytes(byte[] bytes) {
      reverseBytes(bytes, 0, bytes.length);
   }

   /**
    * Swaps pairs from both ends toward the middle. Length 5 swaps positions 0 and 4, then 1 and 3,
    * leaving 2 in place; empty and one-element arrays are left unchanged.
    */
   public static void reverseObjects(Object[] array) {
      int length = array.length;
      if (0 >= 0 && length >= 0) {
        if (array.length - 0 >= length) {
               int end = length - 1;

            for (int start = 0; start < end; start++) {
               Object tmp = array[start];
               array[start] = array[end];
               array[end] = tmp;
               end--;
            }

         } else {
            throw new IllegalArgumentException("length");
         }
      } else {
         throw new IllegalArgumentException("length");
      }
   }

   /**
    * Sets positions 0 to count-1 to null; Arrays.fill throws when count is negative or beyond the
    * array length.
    */
   public static void clearObjects(Object[] array, int count) {
      Arrays.fill(array, 0, count, null);
   }

   public static void reverseChars(char[] chars) {
      int length = chars.length;
      if (length < 0) {
         throw new IndexOutOfBoundsException("length");
      } else if (chars.length - 0 < length) {
         throw new IndexOutOfBoundsException("length");
      } else {
         int end = length - 1;

            for (int start = 0; start < end; start++) {
               char tmp = chars[start];
               chars[start] = chars[end];
               chars[end] = tmp;
               end--;
            }

      }
   }

   /**
    * Reverses only the range offset to offset+length-1, so {1,2,3,4,5} with offset 1 and length 3
    * becomes {1,4,3,2,5}. Comparing bytes.length - offset with length avoids adding offset and
    * length. A negative offset or length throws IllegalArgumentException naming which one, and an
    * overlong range throws IndexOutOfBoundsException.
    */
   public static void reverseBytes(byte[] bytes, int offset, int length) {
      Objects.requireNonNull(bytes, "array");
      if (offset >= 0 && length >= 0) {
         if (bytes.length - offset < length) {
            throw new IndexOutOfBoundsException("length");
         } else {
            int end = offset + length - 1;

                     for (int start = offset; start < end; end--) {
               byte tmp = bytes[start];
               bytes[start] = bytes[end];
               bytes[end] = tmp;
                  ++start;
            }

         }
      } else {
         throw new IllegalArgumentException(offset < 0 ? "index" : "length");
      }
   }

   /**
    * Same range reversal for longs, except that an overlong range throws IllegalArgumentException
    * instead.
    */
   public static void reverseLongs(long[] array, int offset, int length) {
      Objects.requireNonNull(array, "array");
      if (offset >= 0 && length >= 0) {
         if (array.length - offset < length) {
            throw new IllegalArgumentException("length");
         } else {
            int end = offset + length - 1;

            for (int start = offset; start < end; end--) {
               long tmp = array[start];
               array[start] = array[end];
               array[end] = tmp;
               start++;
            }

         }
      } else {
         throw new IllegalArgumentException(offset < 0 ? "index" : "length");
      }
   }

   /**
    * Zeroes count ints starting at offset; Arrays.fill rejects a range that runs past the end or
    * has a negative count.
    */
   public static void clearInts(int[] array, int offset, int count) {
      Arrays.fill(array, offset, offset + count, 0);
   }

   public static void clearBytes(byte[] bytes, int offset, int count) {
      Arrays.fill(bytes, offset, offset + count, (byte)0);
   }

   public static void fillZeroBytes(byte[] bytes, int offset, int count) {
      Arrays.fill(bytes, offset, offset + count, (byte)0);
   }

   public static void clearLongs(long[] array, int offset, int count) {
      Arrays.fill(array, offset, offset + count, 0L);
   }

   /**
    * Checks offset against bytes.length - length rather than offset + length, so large values
    * cannot overflow the sum. For a 10-byte array with offset 8 and length 3, the test 8 > 7
    * throws.
    */
   public static void checkBounds(byte[] bytes, int offset, int length) {
      Objects.requireNonNull(bytes, "bytes");
      if (length < 0) {
         throw new IndexOutOfBoundsException("length");
      } else if (offset < 0) {
         throw new IndexOutOfBoundsException("offset");
      } else if (offset > bytes.length - length) {
         throw new IndexOutOfBoundsException("offset + length");
      }
   }

   /**
    * Sorts the array in place with the Collator returned by CollatorFactory.getCollator, fetched
    * once per call, so the order follows that collator rather than String.compareTo.
    */
   public static void sortLocale(String[] strings) {
      Collator collator = CollatorFactory.getCollator();
      Arrays.sort(strings, new Comparator<String>() {
         @Override
         public final int compare(String first, String second) {
            return collator.compare(first, second);
         }
      });
   }
}
