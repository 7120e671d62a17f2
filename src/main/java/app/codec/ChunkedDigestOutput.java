/*
 * Wraps a byte channel so every written byte passes through an Rc4 instance keyed at construction
 * before it reaches the delegate. The cipher state carries over between calls, so the output
 * depends on the order of writes.
 */
package app.codec;

final class ChunkedDigestOutput extends DelegatingStream
{
    private byte[] oneByte = new byte[1];
    private Rc4 digest = new Rc4();

    public ChunkedDigestOutput(ByteChannel output, byte[] key, int keyOff)
    {
        super(output);
        digest.setKey(key, keyOff);
    }

    @Override
    public final void write(byte[] bytes, int off, int len) throws Exception
    {
        int remaining = len;
        // The work buffer is capped at 4192 bytes, so a 10000-byte write goes out as 4192, 4192
        // and 1616 bytes, and a zero-length write sends nothing.
        int chunkSize = Math.min(len, 4192);
        byte[] chunk = new byte[chunkSize];
        while (remaining > 0)
        {
            int curLen = Math.min(remaining, chunkSize);
            digest.processBytes(bytes, off, curLen, chunk);
            super.getDelegate().write(chunk, 0, curLen);
            remaining -= curLen;
            off += curLen;
        }
    }

    @Override
    public final void writeByte(byte b) throws Exception
    {
        oneByte[0] = b;
        write(oneByte, 0, 1);
    }
}
