package app.codec;

/**
 * Supports a simple forward iteration over characters.
 */
public interface CharCursor {

	/**
	 * Moves to the next item, returning a boolean indicating whether there is a current value for the enumeration.
	 */
	boolean moveNext( );

	/**
	 * Return the current item on the CharCursor.
	 */
	char current( );
}
