/*
 * Singleton operator that encodes as a DER primitive with tag 5 and no content bytes, which is the
 * ASN.1 NULL encoding.
 */
package app.codec;

import java.io.IOException;

public final class EmptyDataOp extends Operator
{
	public static final EmptyDataOp INSTANCE = new EmptyDataOp();
	private static final byte[] EMPTY_BYTES = new byte[0];

	@Override
	final void encode(DerWriter out) throws IOException
	{
		out.writePrimitive(5, EMPTY_BYTES);
	}

	@Override
	final boolean isConstructed()
	{
		return false;
	}

	@Override
	final int encodedLength()
	{
		// One tag byte plus one zero-length byte.
		return 2;
	}
}
