/*
 * Static helpers over arrays and strings: linear and binary searches, element-by-element equality,
 * writing a little-endian int, hex dumps, reordering the bytes of a Key2, and joining strings. The
 * methods share no state, and each can be called on its own. All the binary searches report a miss
 * as -(insertion point + 1), so any negative result means "not found". The caller gives the search
 * range and must keep that range sorted.
 */
package app.codec;

public final class ArrayUtils3 {

	public static byte[] EMPTY = new byte[0];

	/**
	 * Matches through StringUtils4.equalsNumeric rather than equals and returns the first index
	 * that matches.
	 */
	public static int indexOf(String[] results, String value) {
		for (int i = 0; i < results.length; i++) {
			if (StringUtils4.equalsNumeric(results[i], value)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Writes the lowest byte first. For example 0x01020304 at offset 0 fills buffer[0..3] with 04
	 * 03 02 01. The sign-extending shift has no effect, because only four bytes are kept. The
	 * buffer must have room up to offset + 3.
	 */
	public static void writeIntLittleEndian(int value, byte[] buffer, int offset) {
		byte bb;
		for (int i = 0; i < 4; i++) {
			bb = (byte) value;
			value >>= 8;
			buffer[offset + i] = bb;
		}
	}

	/**
	 * Both arrays need at least amt elements. An amt of zero or below compares nothing and returns
	 * true.
	 */
	public static boolean prefixEquals(byte[] a1, byte[] a2, int amt) {
		for (int i = 0; i < amt; i++) {
			if (a1[i] != a2[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only the first count elements are searched, and they must be sorted. A miss returns -(insertion
	 * point + 1), so 'c' in {'a','d'} gives -2.
	 */
	public static int binarySearchChar(char[] values, int count, char value) {
		int low, high, mid;
		char current;
		low = 0;
		high = count - 1;
		while (low <= high) {
			mid = (low + high) >> 1;
			current = values[mid];
			if (current == value) {
				return mid;
			}
			if (current < value) {
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return -(low + 1);
	}

	/**
	 * The same reference, including both null, is equal. Exactly one null is unequal. After that,
	 * the lengths and then each byte must match.
	 */
	public static boolean areEqualBytes(byte a[], byte a2[]) {
		if (a == a2)
			return true;
		if (a == null || a2 == null)
			return false;
		int length = a.length;
		if (a2.length != length)
			return false;
		for (int i = 0; i < length; i++) {
			if (a[i] != a2[i]) {
				return false;
			}
		}
		return true;
	}

	public static boolean containsInt(int[] iValues, int value) {
		for (int current : iValues) {
			if (value == current) {
				return true;
			}
		}
		return false;
	}

	public static boolean areEqualInts(int a[], int a2[]) {
		if (a == a2)
			return true;
		if (a == null || a2 == null)
			return false;
		int length = a.length;
		if (a2.length != length)
			return false;
		for (int i = 0; i < length; i++) {
			if (a[i] != a2[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compares with !=, so a NaN element never equals itself and 0.0f equals -0.0f.
	 */
	public static boolean areEqualFloats(float[] bar1, float[] bar2) {
		if (bar1 == bar2)
			return true;
		if (bar1 == null || bar2 == null)
			return false;
		int len = bar1.length;
		if (bar2.length != len)
			return false;
		for (int i = 0; i < len; i++) {
			if (bar1[i] != bar2[i]) {
				return false;
			}
		}
		return true;
	}

	public static boolean containsByte(byte[] bValues, byte value) {
		for (byte current : bValues) {
			if (value == current) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Masking with 0xFF turns negative bytes into the range 0..255 before formatting. The pattern
	 * appends a space after every byte, including the last. A length of zero gives an empty
	 * string, and a null array gives "Null".
	 */
	public static String toHexString(byte[] bytes, int offset, int length) {
		StringBuilder buffer;
		if (bytes == null)
			return "Null";
		buffer = new StringBuilder();
		for (; length > 0; length--) {
			StringUtil.appendFormatted(buffer, "{0:X2} ", bytes[offset] & 0xFF);
			offset++;
		}
		return buffer.toString();
	}

	public static boolean isNotEmptyArray(String[] values) {
		return ((values != null) && (values.length > 0));
	}

	/**
	 * Uses the same convention as binarySearchChar: only the first size elements are searched, and
	 * they must be in ascending order.
	 */
	public static int binarySearchInt(int[] a, int size, int key) {
		int low, high, mid;
		int midVal;
		low = 0;
		high = size - 1;
		while (low <= high) {
			mid = (low + high) >> 1;
			midVal = a[mid];
			if (midVal == key) {
				return mid;
			}
			if (midVal < key) {
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return -(low + 1);
	}

	public static String toHexString(byte[] bytes) {
		if (bytes == null)
			return "Null";
		return toHexString(bytes, 0, bytes.length);
	}

	/**
	 * Returns the array from getBytes after reversing three runs of it in place: bytes 0-3, then
	 * 4-5, then 6-7. Bytes 8 onward are not touched.
	 */
	public static byte[] toGuidBytes(Key2 uuid) {
		byte[] result = uuid.getBytes();
		ArrayUtils4.reverseBytes(result, 0, 4);
		ArrayUtils4.reverseBytes(result, 4, 2);
		ArrayUtils4.reverseBytes(result, 6, 2);
		return result;
	}

	public static boolean isNotEmptyBytes(byte[] value) {
		return ((value != null) && (value.length > 0));
	}

	/**
	 * A null or empty array gives "" without calling the joiner. Otherwise the elements are joined
	 * with an empty separator.
	 */
	public static String joinAll(String[] strings) {
		if (isNotEmptyArray(strings)) {
			return StringUtils5.joinWithSeparator("", strings);
		} else {
			return "";
		}
	}

	/**
	 * A null target matches a null entry. For other targets, target.equals is called, so null
	 * entries are passed over without failing. The array itself must not be null.
	 */
	public static boolean containsString(String[] strings, String target) {
		if (target == null) {
			for (String s : strings) {
				if (s == null) {
					return true;
				}
			}

		} else {
			for (String s : strings) {
				if (target.equals(s)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The whole array must be sorted by StringUtils4.compareCollated, since that is the order used
	 * here. Dividing by 2 gives the same midpoint as the shifts in the other searches, because the
	 * indices are never negative.
	 */
	public static int binarySearchString(String[] vals, String key) {

		int low = 0;
		int high = vals.length - 1;

		while (low <= high) {
			int mid = (low + high) / 2;
			int compare = StringUtils4.compareCollated(vals[mid], key);
			if (compare == 0)
				return mid;
			if (compare < 0)
				low = mid + 1;
			else
				high = mid - 1;
		}
		return -(low + 1);

	}

	/**
	 * Stores a hit in result and breaks out of the loop, so it still returns either the index or
	 * -(low + 1).
	 */
	public static int binarySearchShort(short[] vals, int size, short key) {
		int low, high, mid;
		short midVal;
		int result = (-1);

		low = 0;
		high = size - 1;
		while (low <= high) {
			mid = (low + high) >> 1;
			midVal = vals[mid];
			if (midVal == key) {
				result = mid;
				break;
			}
			if (midVal < key) {
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return ((result >= 0) ? result : -(low + 1));
	}
}
