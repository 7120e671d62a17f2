/*
 * Computes a SHA-1 digest from input that the BufferedDigest base class feeds in. processWord
 * packs four bytes big-endian into the schedule, and processBlock compresses the block once
 * sixteen words are in. processLength stores the 64-bit bit length in words 14 and 15. doFinal
 * calls finish, writes the five chaining words as 20 bytes and then resets, so one instance can
 * hash many messages in turn. copy and reset(Memoable) snapshot and restore the full state,
 * including a partly filled schedule.
 */
package app.codec;

public final class Sha1Digest extends BufferedDigest
{
    private int h0;
    private int h1;
    private int h2;
    private int h3;
    private int h4;

    /**
     * Words 0 to 15 take the current block; processBlock fills 16 to 79 by expansion and clears 0
     * to 15 afterwards.
     */
    private int[] schedule = new int[80];
    /**
     * Number of words already placed in schedule for the current block, 0 to 15 between calls.
     */
    private int bufferPos;

    public Sha1Digest()
	{
        reset();
    }

    /**
     * Copies all 80 schedule words, though only those below bufferPos carry pending input.
     */
    private void copyFieldsFrom(final Sha1Digest right)
	{
        h0 = right.h0;
        h1 = right.h1;
        h2 = right.h2;
        h3 = right.h3;
        h4 = right.h4;

        System.arraycopy(right.schedule, 0, schedule, 0, right.schedule.length);
        bufferPos = right.bufferPos;
    }

	@Override
	public final int doFinal(final byte[] array, final int offset)
	{
        finish();

        // Each chaining word goes out big-endian in four bytes, so the caller's array needs 20
        // bytes from offset.
        Pack.writeInt(h0, array, offset);
        Pack.writeInt(h1, array, offset + 4);
        Pack.writeInt(h2, array, offset + 8);
        Pack.writeInt(h3, array, offset + 12);
        Pack.writeInt(h4, array, offset + 16);

        // Returns to the initial chaining values so the next message starts fresh.
        reset();

        return 20;
    }

	@Override
	public final void reset()
	{
        super.reset();

        h0 = 0x67452301;
        h1 = 0xEFCDAB89;
        h2 = 0x98BADCFE;
        h3 = 0x10325476;
        h4 = 0xC3D2E1F0;

        bufferPos = 0;

        for (int i = 0; i != schedule.length; ++i)
		{
            schedule[i] = 0;
        }
    }

	@Override
	protected final void processWord(final byte[] array, final int offset)
	{
        // The top byte needs no mask because shifting left by 24 drops its sign-extended bits; for
        // example, byte 0x80 gives 0x80000000.
        schedule[bufferPos] = (array[offset] << 24) | (array[offset + 1] & 0xff) << 16 | (array[offset + 2] & 0xff) << 8 | (array[offset + 3] & 0xff);

        // On the sixteenth word the block is full and is compressed at once, which also sets
        // bufferPos back to 0.
        if (++bufferPos == 16)
		{
            processBlock();
        }
    }

	@Override
	protected final void processLength(final long bitLength)
	{
        // Words 14 and 15 must be free for the length; with bufferPos at 15 the current block is
        // compressed first, leaving an all-zero block whose last two words then get the length.
        if (bufferPos > 14)
		{
            processBlock();
        }

        // High half, then low half, of the bit length; for example, a 3-byte message has bitLength
        // 24, giving word 14 = 0 and word 15 = 24.
        schedule[14] = (int)(bitLength >>> 32);
        schedule[15] = (int)(bitLength & 0xffffffff);
    }

	@Override
	public final String getAlgorithmName()
	{
        return "SHA-1";
    }

	@Override
	public final int getDigestSize()
	{
        return 20;
    }

	@Override
	public final Memoable copy()
	{
        return new Sha1Digest(this);
    }

	/**
	 * Any Memoable other than a Sha1Digest makes the casts throw ClassCastException.
	 */
	@Override
	public final void reset(final Memoable right)
	{
        super.copyIn((Sha1Digest)right);
        copyFieldsFrom((Sha1Digest)right);
    }

	private Sha1Digest(final Sha1Digest right)
	{
        super(right);
        copyFieldsFrom(right);
    }

	@Override
	protected final void processBlock()
	{
        /*
         * expand 16 word block into 80 word blocks.
         */
        for (int i = 16; i < 80; ++i)
		{
            // Each new word is the XOR of the words 3, 8, 14 and 16 places back, rotated left by
            // one bit.
            int t29 = schedule[i - 3] ^ schedule[i - 8] ^ schedule[i - 14] ^ schedule[i - 16];
            schedule[i] = t29 << 1 | t29 >>> 31;
        }

        /*
         * set up working variables.
         */
        int t0 = h0;
        // t3 holds h1 and t1 holds h3; the final additions pair them back the same way.
        int t3 = h1;
        int t2 = h2;
        int t1 = h3;
        int t4 = h4;

        int i = 0;
        int idx = 0;

        // Each stage runs four passes of five steps, 20 rounds per stage and 80 in all; instead of
        // shifting the five words along, each step changes which variable receives the sum and
        // which is rotated by 30.
        for (int j = 0; j < 4; j++)
		{
            t4 += (t0 << 5 | t0 >>> 27) + ch(t3, t2, t1) + schedule[idx++] + 0x5a827999;
            t3 = t3 << 30 | t3 >>> 2;
            t1 += (t4 << 5 | t4 >>> 27) + ch(t0, t3, t2) + schedule[idx++] + 0x5a827999;
            t0 = t0 << 30 | t0 >>> 2;
            t2 += (t1 << 5 | t1 >>> 27) + ch(t4, t0, t3) + schedule[idx++] + 0x5a827999;
            t4 = t4 << 30 | t4 >>> 2;
            t3 += (t2 << 5 | t2 >>> 27) + ch(t1, t4, t0) + schedule[idx++] + 0x5a827999;
            t1 = t1 << 30 | t1 >>> 2;
            t0 += (t3 << 5 | t3 >>> 27) + ch(t2, t1, t4) + schedule[idx++] + 0x5a827999;
            t2 = t2 << 30 | t2 >>> 2;
        }

        for (int j = 0; j < 4; j++)
		{
            t4 += (t0 << 5 | t0 >>> 27) + (t3 ^ t2 ^ t1) + schedule[idx++] + 0x6ed9eba1;
            t3 = t3 << 30 | t3 >>> 2;
            t1 += (t4 << 5 | t4 >>> 27) + (t0 ^ t3 ^ t2) + schedule[idx++] + 0x6ed9eba1;
            t0 = t0 << 30 | t0 >>> 2;
            t2 += (t1 << 5 | t1 >>> 27) + (t4 ^ t0 ^ t3) + schedule[idx++] + 0x6ed9eba1;
            t4 = t4 << 30 | t4 >>> 2;
            t3 += (t2 << 5 | t2 >>> 27) + (t1 ^ t4 ^ t0) + schedule[idx++] + 0x6ed9eba1;
            t1 = t1 << 30 | t1 >>> 2;
            t0 += (t3 << 5 | t3 >>> 27) + (t2 ^ t1 ^ t4) + schedule[idx++] + 0x6ed9eba1;
            t2 = t2 << 30 | t2 >>> 2;
        }

        for (int j = 0; j < 4; j++)
		{
            // Subtracting 0x70e44324 equals adding the round constant 0x8F1BBCDC modulo 2^32; the
            // last stage does the same, where subtracting 0x359d3e2a adds 0xCA62C1D6.
            t4 += (t0 << 5 | t0 >>> 27) + majority(t3, t2, t1) + schedule[idx++] - 0x70e44324;
            t3 = t3 << 30 | t3 >>> 2;
            t1 += (t4 << 5 | t4 >>> 27) + majority(t0, t3, t2) + schedule[idx++] - 0x70e44324;
            t0 = t0 << 30 | t0 >>> 2;
            t2 += (t1 << 5 | t1 >>> 27) + majority(t4, t0, t3) + schedule[idx++] - 0x70e44324;
            t4 = t4 << 30 | t4 >>> 2;
            t3 += (t2 << 5 | t2 >>> 27) + majority(t1, t4, t0) + schedule[idx++] - 0x70e44324;
            t1 = t1 << 30 | t1 >>> 2;
            t0 += (t3 << 5 | t3 >>> 27) + majority(t2, t1, t4) + schedule[idx++] - 0x70e44324;
            t2 = t2 << 30 | t2 >>> 2;
        }

        for (int j = 0; j <= 3; j++)
		{
            t4 += (t0 << 5 | t0 >>> 27) + (t3 ^ t2 ^ t1) + schedule[idx++] - 0x359d3e2a;
            t3 = t3 << 30 | t3 >>> 2;
            t1 += (t4 << 5 | t4 >>> 27) + (t0 ^ t3 ^ t2) + schedule[idx++] - 0x359d3e2a;
            t0 = t0 << 30 | t0 >>> 2;
            t2 += (t1 << 5 | t1 >>> 27) + (t4 ^ t0 ^ t3) + schedule[idx++] - 0x359d3e2a;
            t4 = t4 << 30 | t4 >>> 2;
            t3 += (t2 << 5 | t2 >>> 27) + (t1 ^ t4 ^ t0) + schedule[idx++] - 0x359d3e2a;
            t1 = t1 << 30 | t1 >>> 2;
            t0 += (t3 << 5 | t3 >>> 27) + (t2 ^ t1 ^ t4) + schedule[idx++] - 0x359d3e2a;
            t2 = t2 << 30 | t2 >>> 2;
        }

        // The compressed words are added into the chaining values, wrapping modulo 2^32.
        h0 += t0;
        h1 += t3;
        h2 += t2;
        h3 += t1;
        h4 += t4;

        // Only words 0 to 15 are cleared; 16 to 79 are overwritten by the next expansion.
        i = 0;

        bufferPos = i;

        while (i < 16)
		{
            schedule[i++] = 0;
        }
    }

    /*
     * Choice function: bits of t1 where t0 is set, bits of t2 elsewhere.
     */
    private static int ch(final int t0, final int t1, final int t2)
	{
        return t0 & t1 | ~t0 & t2;
    }

    /*
     * Computes the bitwise majority function of t0, t1 and t2.
     */
    private static int majority(final int t0, final int t1, final int t2)
	{
        return t0 & t2 | t0 & t1 | t1 & t2;
    }
}
