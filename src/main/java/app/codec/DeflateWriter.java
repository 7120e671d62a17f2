/*
 * Compresses each write call into one complete deflate stream and passes the compressed bytes on
 * to the wrapped channel.
 */
package app.codec;

import java.util.zip.Deflater;

final class DeflateWriter extends DelegatingStream {
		
	DeflateWriter(ByteChannel parent) {
		super(parent);
	}

	@Override
	public final void write(byte[] src, int offset, int count) throws Exception {
		ByteChannel parent = super.getDelegate();
		parent.getPosition();
		// Inputs of 10 MiB or more use a buffer a third of their size.
		int bufferSize = ((count < (10 * 2 << 19))) ? count : (count / 3);
		Deflater deflater = new Deflater();
		try {
			deflater.setInput(src, offset, count);
			deflater.finish();
			byte[] buf = new byte[bufferSize];
			// deflate fills at most bufferSize bytes per pass and returns 0 once finish has been
			// called and all output is drained, which ends the loop.
			while (true)
			{
				int resultSize = deflater.deflate(buf, 0, bufferSize);
				if (resultSize <= 0) break;
				parent.write(buf, 0, resultSize);
			}
		} finally {
			deflater.end();
		}
		parent.getPosition();
	}
	
	
}
