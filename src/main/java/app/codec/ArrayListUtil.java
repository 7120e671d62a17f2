/*
 * Static helpers that move elements between raw or generic ArrayLists and arrays, and edit ranges
 * of a list in place. Element access goes through the list's own get, set, add and remove, so bad
 * indexes surface as the list's IndexOutOfBoundsException unless a method checks first; copyAll is
 * built on copyRange.
 */
package app.codec;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

public final class ArrayListUtil {
         /**
          * Boxes each int in array order; sizing the list to the array length up front means add
          * never has to grow it.
          */
         public static ArrayList intArrayToList(int[] iArr) {
           ArrayList result = new ArrayList((iArr).length); for (int i = 0; i < (iArr).length; i++) { result.add((Integer)((iArr)[i])); } return result;
        }

        public static void addAllObjects(ArrayList r, Object[] vals) {
            r.addAll(Arrays.asList(vals)) ;      
        }

        /**
         * Passes the list size as the count with source offset 0, so every list element lands in
         * arr from index 0; an arr shorter than the list throws ArrayIndexOutOfBoundsException
         * after the elements that fit are written.
         */
        public static <T> void copyAll(ArrayList<T> that, T[] arr) {
            copyRange(that, 0, arr, that.size());
        }

        public static Object [] toTypedArray(ArrayList r, Class c) {
            // Array.newInstance builds an array of component type c with exactly the list's size,
            // so toArray fills and returns that array with c as its runtime type; an element not
            // assignable to c raises ArrayStoreException.
            return r.toArray((Object [])  Array.newInstance(c,r.size()));      
        }

        public static void addAllStrings(ArrayList r, String[] vals) {
            r.addAll(Arrays.asList(vals)) ;      
        }

        /**
         * Always reads vals[0] through vals[9]; a shorter array throws after the earlier values
         * were already added.
         */
        public static void addTenInts(ArrayList r, int[] vals) {
            for (int i = 0; i < 10; i++) {
                r.add((Integer) (vals[i]));
            }  
        }

        public static <T> int addReturnIndex(ArrayList<T> r, T obj) {
            r.add(obj) ;
            // The appended element is last, so its index is the new size minus one, e.g. 0 for a
            // list that was empty.
            return r.size() -1;
        }

        public static void reverseRange(ArrayList r, int i, int len) {
            Objects.requireNonNull(r, "list") ;
            if (i < 0 || len < 0) { throw new IndexOutOfBoundsException(i < 0 ? "index" : "length") ; }
            // Rejects ranges that run past the end; an index beyond the size also fails here
            // because size - i goes negative.
            if (r.size() - i < len) throw new IndexOutOfBoundsException("length") ;
            int left = i;
            int right = i + len - 1;
            Object tmp;
            // Swaps from both ends toward the middle: i=2, len=3 swaps positions 2 and 4 and
            // leaves 3; len 0 or 1 does nothing.
            while (left < right) {
                tmp = r.get(left);
                r.set(left++, r.get(right));
                r.set(right--, tmp);
            }
        }

        public static <T> ArrayList<T> asArrayList(T[] vals) {
            return new ArrayList<T>(Arrays.asList(vals)) ;      
        }

        public static <T> ArrayList<T> toArrayList(Collection<T> col) {
            return new ArrayList<T>(col);
        }

        public static void removeCount(ArrayList r, int firstIndex, int count) {
          if (count < 0) { throw new IllegalArgumentException("negative count"); }
      
          // Removes at the same index each time because each removal shifts later elements left:
          // (r, 1, 2) on [a, b, c, d] leaves [a, d]; a count of 0 does nothing.
          for (int i = 0; i < count; i++) { r.remove(firstIndex); }
        }

        public static ArrayList subListCopy(ArrayList r, int from, int count) {
            // (r, 2, 3) copies elements 2 to 4.
            return new ArrayList(r.subList(from, count + from));
        }

        public static <T> void copyRange(ArrayList<T> r, int srcOffset, T[] dst, int count) {
          if (count < 0) { throw new IllegalArgumentException("negative count"); }
      
          // No bounds checks beyond the count: dst must hold count slots and the list must have
          // srcOffset + count elements.
          for (int i = 0; i < count; i++) { dst[i] = r.get(srcOffset + i); }
      
        }
}
