/*
 * Static helpers for ByteChannel streams: peeking, copying, whole-stream reads, padding and
 * little-endian or byte-per-char writes. readAllBytes and readToEnd both read through
 * copyStream-style chunk loops into an in-memory ByteBuffer2.
 */
package app.codec;

import java.util.Objects;

public final class StreamUtils2 {
	public static byte[] readFully(ByteChannel input, int length) throws Exception {
		// The start position is restored afterwards, so the read is a peek that leaves the stream
		// where it was.
		final long start_pos = input.getPosition();
		byte[] retval = new byte[length];
		input.read(retval, 0, length);
		input.setPosition(start_pos);
		return retval;
	}
	
	public static void writeString(String text, ByteChannel output) throws Exception {
		for (int i = 0; i < text.length(); i++) {
			// Only the low 8 bits of each char are written, so 'A' becomes 0x41.
			output.writeByte((byte)text.charAt(i));
		}
	}
	
	public static byte[] readAllBytes(ByteChannel srcStream) {
		try {
			if (srcStream == null) throw new NullPointerException("srcStream");

			// The buffer is sized from the stream length, and reading restarts at position 0.
			// Checked failures are rethrown wrapped in RuntimeException.
			byte[] bytes = new byte[(int)srcStream.getLength()];
			ByteBuffer2 output = new ByteBuffer2(bytes);

			try {
				srcStream.setPosition(0);
				copyStream(srcStream, output);
			} finally {
				output.close();
			}

			return bytes;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
    
    public static boolean canSkip(DataReader input, int length) throws Exception {
		// True when at least length bytes remain after the current position.
		return length <= (input.getStream().getLength() - input.getStream().getPosition());
	}
	
	public static void ensureLength(ByteChannel output, int length) throws Exception {
		// The position is moved to the value m and the stream is extended to it if shorter, so the
		// gap becomes part of the stream.
		final int m = MathUtils.roundUpToMultiple(output.getPosition(), length);
		if (output.getLength() < m)
			output.setLength(m);
		output.setPosition(m);		
	}
    
    public static void copyStream(ByteChannel srcStream, ByteChannel dstStream) throws Exception
	{
		Objects.requireNonNull(srcStream, "srcStream");
		Objects.requireNonNull(dstStream, "dstStream");

		byte[] buffer = new byte[16 * 256];
		int count;
		// Copies in 4096-byte chunks until a read returns 0 or less.
		while ((count = srcStream.read(buffer, 0, buffer.length)) > 0) {
			dstStream.write(buffer, 0, count);
		}
    }
    
    public static void writeInt32(int value, ByteChannel output) throws Exception {
		for (int i = 0; i < 4; i++) {
			// Writes the low byte first, so 0x12345678 becomes 78 56 34 12.
			output.writeByte((byte)value);
			value = value >>> 8;
		}
	}
    
    public static byte[] readToEnd(ByteChannel sourceStream) throws Exception
	{
		ByteBuffer2 stream = new ByteBuffer2();
		try {
			byte[] buffer = new byte[0x200];
			int nread = 0;
			// Reads 512-byte chunks and stops after a read returns nothing or once at least 0x200
			// bytes have been gathered.
			while (nread < 0x200) {
				int r = sourceStream.read(buffer, 0, buffer.length);
				nread += r;
				if (r <= 0)
					break;
				stream.write(buffer, 0, r);
			}
			return stream.toByteArray();
		} finally {
			stream.close();
		}
	}
}
