/*
 * Formats, compares and hashes AttributeSet2 values through one pluggable implementation.
 */
package app.codec;

public interface ObjectOps
{
	String format(AttributeSet2 dn);

	boolean equal(AttributeSet2 o1, AttributeSet2 o2);

	int hash(AttributeSet2 o);
}
