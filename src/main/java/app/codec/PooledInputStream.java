/*
 * Serves bytes first from a preloaded buffer between position and limit, then from the source
 * stream once the buffer is used up. Reaching limit in read or skip, or calling close, sets buffer
 * to null and hands the array to the pool when one is given. Every method checks buffer for null
 * to choose between buffer and source, so mark and reset work only after the buffer is released.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;

public final class PooledInputStream extends InputStream
{
	/**
	 * 回收缓冲区的池，可为 <code>null</code>。
	 */
	final BufferPool pool;

	/**
	 * 原始输入流
	 */
	final InputStream source;

	/**
	 * 缓冲区数组。为 <code>null</code> 表示已释放。
	 */
	byte[] buffer;

	/**
	 * 当前游标的位置。
	 */
	int position;

	/**
	 * 当前缓冲区的边界（不含）。
	 */
	final int limit;


	/**
	 * 构建缓存流实例。
	 *
	 * @param pool
	 *            回收缓冲区的池
	 * @param source
	 *            原始输入流
	 * @param buffer
	 *            缓存区数组
	 * @param offset
	 *            数组起始位置
	 * @param length
	 *            数组有效数据的结束位置（不含）
	 */
	public PooledInputStream(BufferPool pool, InputStream source, byte[] buffer, int offset, int length)
	{
		this.pool = pool;
		this.source = source;
		this.buffer = buffer;
		this.position = offset;
		// limit is an end index, not a count: with offset 4 and length 10, six bytes are served
		// from the buffer.
		this.limit = length;
	}

	/**
	 * 释放缓存区，并交还给缓冲池。
	 */
	private void releaseBuffer()
	{
		if (this.buffer != null)
		{
			final byte[] buffer = this.buffer;
			// buffer is cleared before recycle, so a later call, such as close after the last
			// read, never hands the same array to the pool twice.
			this.buffer = null;
			if (this.pool != null)
			{
				this.pool.recycle(buffer);
			}
		}
	}

	@Override
	public final int available() throws IOException
	{
		if (this.buffer != null)
		{
			return this.limit - this.position;
		}
		return this.source.available();
	}

	@Override
	public final void close() throws IOException
	{
		releaseBuffer();
		this.source.close();
	}

	@Override
	public final void mark(int readlimit)
	{
		if (this.buffer == null)
		{
			this.source.mark(readlimit);
		}
	}

	@Override
	public final boolean markSupported()
	{
		return this.buffer == null && this.source.markSupported();
	}

	@Override
	public final int read() throws IOException
	{
		if (this.buffer != null)
		{
			final int value = this.buffer[this.position++] & 0xff;
			if (this.position >= this.limit)
			{
				releaseBuffer();
			}
			return value;
		}
		return this.source.read();
	}

	@Override
	public final void reset() throws IOException
	{
		if (this.buffer == null)
		{
			this.source.reset();
		}
	}

	@Override
	public final long skip(long n) throws IOException
	{
		long total = 0;
		if (this.buffer != null)
		{
			final long remain = this.limit - this.position;
			// 如果缓冲区剩余的字节数足够跳过，则直接在缓存区上操作。
			if (remain > n)
			{
				this.position += (int) n;
				return n;
			}
			// 否则先释放缓冲区。
			else
			{
				releaseBuffer();
				total += remain;
				n -= remain;
			}
		}
		// 在原始流上跳过剩余字节数。
		if (n > 0)
		{
			total += this.source.skip(n);
		}
		return total;
	}

	@Override
	public final int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException
	{
		if (this.buffer != null)
		{
			final int remain = this.limit - this.position;
			// With 3 bytes left and len 8, only 3 are copied and returned; the next call reads
			// from the source, so one call never mixes buffered and source data.
			if (len > remain)
			{
				len = remain;
			}
			System.arraycopy(buffer, position, b, off, len);
			this.position += len;
			if (this.position >= this.limit)
			{
				releaseBuffer();
			}
			return len;
		}
		return this.source.read(b, off, len);
	}
}
