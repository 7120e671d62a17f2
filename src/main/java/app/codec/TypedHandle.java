/*
 * Gives an object an integer handle that can be read and replaced, together with an integer type.
 */
package app.codec;

interface TypedHandle {
	void setHandle(int value);

	int getHandle();

	int getType();
}
