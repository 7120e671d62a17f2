package app.codec;

/**
 * A class used to parse a hexadecimal string.
 */
public class HexParser {
	/**
	 * Moves forward for the given start index to skip the hexadecimal number.
	 * 
	 * @param s the hexadecimal string.
	 * @param firstIndex the start index to move.
	 * @return the new index after moving forward, skipping hexadecimal number.
	 */
	private static int skipHexDigits( String s, int firstIndex ) {
		int currentIndex = firstIndex;

		if ( currentIndex < s.length( ) && s.charAt( currentIndex ) == '-' ) {
			// skip the sign
			currentIndex++;
		}

		while ( currentIndex < s.length( ) ) {
			// stops when it finds an invalid character.
			if ( Character.digit( s.charAt( currentIndex ), 16 ) == -1 ) {
				break;
			}
			currentIndex++;
		}

		return currentIndex;
	}

	/**
	 * Parses the hexadecimal string at the specified index to get the long value.
	 * 
	 * @param s the hex number string.
	 * @param index the index where the hexadecimal numbers begin.
	 * @return the long value.
	 */
	public static long parseHexLong( String s, int[] index ) {
		// index is an in/out single-element array.
		if ( s == null ) {
			throw new IllegalArgumentException( "s" );
		}

		int start = index[0];
		int end = skipHexDigits( s, start ); // end is just past the last hex digit
		String substring = s.substring( start, end );
		// The index advances before parsing. If no hex digit follows the start, or the value
		// exceeds the long range, Long.parseLong throws NumberFormatException with the index
		// already moved.
		index[0] = end; // update the index
		return Long.parseLong( substring, 16 );
	}
}
