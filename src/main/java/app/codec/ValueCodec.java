/*
 * Base for values that report a size and encoded length and write themselves to a CffWriteContext.
 */
package app.codec;

abstract class ValueCodec {
	public abstract int size();

	public abstract int encodedLength(int value);

	public abstract void write(CffWriteContext context) throws Exception;
}
