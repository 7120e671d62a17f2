/*
 * Holds an offset, a step and an enabled flag as public mutable fields.
 */
package app.codec;

final class FlagBundle {
	public short offset;

	public short step;

	public boolean enabled;
}
