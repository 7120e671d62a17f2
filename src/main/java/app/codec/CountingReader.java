/*
 * Decodes signed counts from a bit stream. Each count is a run of set bits ended by a clear bit,
 * followed by a sign bit only after a non-zero run.
 */
package app.codec;

final class CountingReader implements BitSink
{
    private BitReader inner;
    private boolean closed;

    CountingReader(final ByteBuffer2 buffer) throws Exception
    {
        inner = new BitReader(buffer, false);
    }

    final short readCount() throws Exception
    {
        short count = 0;
        // Bits 1,1,0 then 1 give 2 and then -2, while a leading 0 gives 0 and reads no sign bit.
        while (inner.readBit())
        {
            ++count;
        }

        // a set bit after a non-zero run marks the count as negative
        if (count > 0 && inner.readBit())
        {
            count = (short)(count * -1);
        }

        return count;
    }

    @Override
    public final void close() throws Exception
    {
        if (!closed)
        {
            inner.close();
            closed = true;
        }
    }
}
