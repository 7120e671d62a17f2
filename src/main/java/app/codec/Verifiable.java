/*
 * Lets an object report whether its current state is valid.
 */
package app.codec;

public interface Verifiable
{
	boolean isValid();
}
