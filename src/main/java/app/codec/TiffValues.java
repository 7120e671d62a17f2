/*
 * Converts decoded values, which arrive as arrays whose element type depends on a numeric type
 * code, to ints: readIntValue takes the first element of one value, and toIntArray widens a whole
 * char[], short[] or int[].
 */
package app.codec;

public class TiffValues {

        /**
         * Reads only element 0, so an empty array throws ArrayIndexOutOfBoundsException; an
         * unknown type code throws ClassCastException, so the initial -1 is never returned.
         */
        public static int readIntValue(int type, Object value) {
            int i = -1;
            switch (type) {
                case 1:
                case 7:
                    // Masked so the byte reads unsigned (0xFF gives 255), while type 6 below keeps
                    // the sign (-1).
                    i = (int) (((byte[]) value)[0]) & 0xff;
                    break;
                case 2:
                    // Parses the first string as a double and truncates it, so "12.9" gives 12.
                    i = (int) Double.parseDouble(((String[]) value)[0]);
                    break;
                case 3:
                    i = (int) (((char[]) value)[0]) & 0xffff;
                    break;
                case 4:
                case 13:
                    i = (int) (((long[]) value)[0]);
                    break;
                case 5:
                    long[] cxr = ((long[][]) value)[0];
                    // Divides the first numerator by its denominator and truncates: {7, 2} gives
                    // 3; a zero denominator yields infinity or NaN, which the cast turns into
                    // Integer.MAX_VALUE, MIN_VALUE or 0.
                    i = (int) ((double) cxr[0] / (double) cxr[1]);
                    break;
                case 6:
                    i = (int) (((byte[]) value)[0]);
                    break;
                case 9:
                    i = (int) (((int[]) value)[0]);
                    break;
                case 11:
                    i = (int) (((float[]) value)[0]);
                    break;
                case 12:
                    i = (int) (((double[]) value)[0]);
                    break;
                case 8:
                    i = (int) (((short[]) value)[0]);
                    break;
                case 10:
                    int[] val = ((int[][]) value)[0];
                    i = (int) ((double) val[0] / (double) val[1]);
                    break;
                default:
                    throw new ClassCastException();
            }
            return i;
        }

    public static int[] toIntArray(Object value) {
        int[] ret;
        if (value instanceof int[]) {
	    // An int[] is returned as the same array object, so callers writing to the result also
	    // change the input.
	    ret = (int[]) value;
	
        } else if (value instanceof char[]) {
	     ret = new int[((char[]) value).length];
	    for (int i = 0; i < ret.length; ++i) {
		// char values widen unsigned, 0 to 65535, whereas short values below keep their sign.
		ret[i] = (int) (((char[]) value)[i]) & 0xffff;
	    }
        } else {
            // null also reaches this throw, since instanceof is false for null.
            if (!(value instanceof short[])) {
		throw new ClassCastException("Data not char[], short[], or int[]!");
            }
            ret = new int[((short[]) value).length];
            for (int i = 0; i < ret.length; ++i) {
		ret[i] = (int) (((short[]) value)[i]);
            }
        }
        return ret;
    }
    
}
