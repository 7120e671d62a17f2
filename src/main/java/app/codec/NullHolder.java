/*
 * Gives one shared instance through INSTANCE, and the class holds no state.
 */
package app.codec;

public class NullHolder
{
	public static final NullHolder INSTANCE = new NullHolder();
}
