package app.codec;

import java.io.IOException;

public final class EmptyDataOp extends Operator
{
	public static final EmptyDataOp INSTANCE = new EmptyDataOp();
	private static final byte[] EMPTY_BYTES = new byte[0];

	@Override
	final void writeTo(DerWriter out) throws IOException
	{
		// DER NULL: tag 5 with zero-length contents.
		out.writePrimitive(5, EMPTY_BYTES);
	}

	@Override
	final boolean isCompound()
	{
		return false;
	}

	@Override
	final int getTypeCode()
	{
		return 2;
	}
}
