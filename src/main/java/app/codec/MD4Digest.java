/*
 * Computes the 16-byte MD4 digest. processWord packs each four input bytes little-endian into
 * xBuffer, and a full 16-word buffer triggers processBlock, which runs three rounds of 16 steps
 * over copies of the four state words and adds the results back. processLength puts the 64-bit
 * message bit length in the last two buffer words; doFinal calls finish, writes the state words
 * little-endian and resets. copy and reset(Memoable) snapshot and restore a running digest.
 */
package app.codec;

public final class MD4Digest extends BufferedDigest
{
	private int stateC;
	private int stateD;
	private int stateA;
	private int stateB;
	/**
	 * Count of words already filled in xBuffer, which holds one 64-byte block as 16 words.
	 */
	private int xBufOffset;
	private int[] xBuffer = new int[16];

	public MD4Digest()
	{
		// Starting from reset sets the chaining values and an empty buffer before any input
		// arrives.
		reset();
	}

	private void copyState(MD4Digest other)
	{
		super.copyIn(other);
		stateA = other.stateA;
		stateB = other.stateB;
		stateC = other.stateC;
		stateD = other.stateD;
		System.arraycopy(other.xBuffer, 0, xBuffer, 0, other.xBuffer.length);
		xBufOffset = other.xBufOffset;
	}

	/**
	 * Stores value least significant byte first; e.g. 0x01020304 becomes bytes 04 03 02 01.
	 */
	private static void encodeWord(int value, byte[] output, int offset)
	{
		output[offset] = (byte) value;
		output[offset + 1] = (byte) (value >>> 8);
		output[offset + 2] = (byte) (value >>> 16);
		output[offset + 3] = (byte) (value >>> 24);
	}

	@Override
	public final int doFinal(byte[] output, int offset)
	{
		// Output needs 16 bytes from offset; resetting afterwards leaves the object ready for a
		// new message.
		finish();
		encodeWord(stateA, output, offset);
		encodeWord(stateB, output, offset + 4);
		encodeWord(stateC, output, offset + 8);
		encodeWord(stateD, output, offset + 12);
		reset();
		return 16;
	}

	@Override
	public final void reset()
	{
		super.reset();
		stateA = 1732584193;
		stateB = -271733879;
		stateC = -1732584194;
		stateD = 271733878;
		xBufOffset = 0;
		for (int i = 0; i != xBuffer.length; i++)
		{
			xBuffer[i] = 0;
		}
	}

	@Override
	protected final void processWord(byte[] input, int inOff)
	{
		// The & 255 masks keep negative bytes from sign-extending; e.g. bytes 01 02 03 04 give the
		// word 0x04030201.
		xBuffer[xBufOffset] = 
			input[inOff] & 255 | (input[inOff + 1] & 255) << 8 | (input[inOff + 2] & 255) << 16
				| (input[inOff + 3] & 255) << 24;
		if (++xBufOffset == 16)
		{
			processBlock();
		}
	}

	@Override
	protected final void processLength(long bitLength)
	{
		// Words 14 and 15 hold the length, so with 15 words filled that block is processed first
		// and the length goes into a fresh zeroed buffer.
		if (xBufOffset > 14)
		{
			processBlock();
		}
		// The mask covers all 64 bits, so the cast keeps just the low 32 bits.
		xBuffer[14] = (int) (bitLength & 0xFFFFFFFFFFFFFFFFL);
		xBuffer[15] = (int) (bitLength >>> 32);
	}

	@Override
	public final Memoable copy()
	{
		return new MD4Digest(this);
	}

	@Override
	public final void reset(Memoable other)
	{
		MD4Digest md4Digest = (MD4Digest) other;
		copyState(md4Digest);
	}

	@Override
	protected final void processBlock()
	{
		int aa;
		int bb;
		int cc;
		int dd;
		// Rounds work on copies so the starting state can be added back at the end; round 1 uses
		// choose over words in order with shifts 3, 7, 11, 19, round 2 majority plus a fixed
		// constant over words 0, 4, 8, 12, 1, ... with shifts 3, 5, 9, 13, round 3 XOR plus
		// another constant over words 0, 8, 4, 12, 2, ... with shifts 3, 9, 11, 15.
		aa = stateA;
		bb = stateB;
		cc = stateC;
		dd = stateD;
		// round 1
		aa = rotateLeft(aa + choose(bb, cc, dd) + xBuffer[0], 3);
		dd = rotateLeft(dd + choose(aa, bb, cc) + xBuffer[1], 7);
		cc = rotateLeft(cc + choose(dd, aa, bb) + xBuffer[2], 11);
		bb = rotateLeft(bb + choose(cc, dd, aa) + xBuffer[3], 19);
		aa = rotateLeft(aa + choose(bb, cc, dd) + xBuffer[4], 3);
		dd = rotateLeft(dd + choose(aa, bb, cc) + xBuffer[5], 7);
		cc = rotateLeft(cc + choose(dd, aa, bb) + xBuffer[6], 11);
		bb = rotateLeft(bb + choose(cc, dd, aa) + xBuffer[7], 19);
		aa = rotateLeft(aa + choose(bb, cc, dd) + xBuffer[8], 3);
		dd = rotateLeft(dd + choose(aa, bb, cc) + xBuffer[9], 7);
		cc = rotateLeft(cc + choose(dd, aa, bb) + xBuffer[10], 11);
		bb = rotateLeft(bb + choose(cc, dd, aa) + xBuffer[11], 19);
		aa = rotateLeft(aa + choose(bb, cc, dd) + xBuffer[12], 3);
		dd = rotateLeft(dd + choose(aa, bb, cc) + xBuffer[13], 7);
		cc = rotateLeft(cc + choose(dd, aa, bb) + xBuffer[14], 11);
		bb = rotateLeft(bb + choose(cc, dd, aa) + xBuffer[15], 19);
		// round 2
		aa = rotateLeft(aa + majority(bb, cc, dd) + xBuffer[0] + 1518500249, 3);
		dd = rotateLeft(dd + majority(aa, bb, cc) + xBuffer[4] + 1518500249, 5);
		cc = rotateLeft(cc + majority(dd, aa, bb) + xBuffer[8] + 1518500249, 9);
		bb = rotateLeft(bb + majority(cc, dd, aa) + xBuffer[12] + 1518500249, 13);
		aa = rotateLeft(aa + majority(bb, cc, dd) + xBuffer[1] + 1518500249, 3);
		dd = rotateLeft(dd + majority(aa, bb, cc) + xBuffer[5] + 1518500249, 5);
		cc = rotateLeft(cc + majority(dd, aa, bb) + xBuffer[9] + 1518500249, 9);
		bb = rotateLeft(bb + majority(cc, dd, aa) + xBuffer[13] + 1518500249, 13);
		aa = rotateLeft(aa + majority(bb, cc, dd) + xBuffer[2] + 1518500249, 3);
		dd = rotateLeft(dd + majority(aa, bb, cc) + xBuffer[6] + 1518500249, 5);
		cc = rotateLeft(cc + majority(dd, aa, bb) + xBuffer[10] + 1518500249, 9);
		bb = rotateLeft(bb + majority(cc, dd, aa) + xBuffer[14] + 1518500249, 13);
		aa = rotateLeft(aa + majority(bb, cc, dd) + xBuffer[3] + 1518500249, 3);
		dd = rotateLeft(dd + majority(aa, bb, cc) + xBuffer[7] + 1518500249, 5);
		cc = rotateLeft(cc + majority(dd, aa, bb) + xBuffer[11] + 1518500249, 9);
		bb = rotateLeft(bb + majority(cc, dd, aa) + xBuffer[15] + 1518500249, 13);
		// round 3
		aa = rotateLeft(aa + (bb ^ cc ^ dd) + xBuffer[0] + 1859775393, 3);
		dd = rotateLeft(dd + (aa ^ bb ^ cc) + xBuffer[8] + 1859775393, 9);
		cc = rotateLeft(cc + (dd ^ aa ^ bb) + xBuffer[4] + 1859775393, 11);
		bb = rotateLeft(bb + (cc ^ dd ^ aa) + xBuffer[12] + 1859775393, 15);
		aa = rotateLeft(aa + (bb ^ cc ^ dd) + xBuffer[2] + 1859775393, 3);
		dd = rotateLeft(dd + (aa ^ bb ^ cc) + xBuffer[10] + 1859775393, 9);
		cc = rotateLeft(cc + (dd ^ aa ^ bb) + xBuffer[6] + 1859775393, 11);
		bb = rotateLeft(bb + (cc ^ dd ^ aa) + xBuffer[14] + 1859775393, 15);
		aa = rotateLeft(aa + (bb ^ cc ^ dd) + xBuffer[1] + 1859775393, 3);
		dd = rotateLeft(dd + (aa ^ bb ^ cc) + xBuffer[9] + 1859775393, 9);
		cc = rotateLeft(cc + (dd ^ aa ^ bb) + xBuffer[5] + 1859775393, 11);
		bb = rotateLeft(bb + (cc ^ dd ^ aa) + xBuffer[13] + 1859775393, 15);
		aa = rotateLeft(aa + (bb ^ cc ^ dd) + xBuffer[3] + 1859775393, 3);
		dd = rotateLeft(dd + (aa ^ bb ^ cc) + xBuffer[11] + 1859775393, 9);
		cc = rotateLeft(cc + (dd ^ aa ^ bb) + xBuffer[7] + 1859775393, 11);
		bb = rotateLeft(bb + (cc ^ dd ^ aa) + xBuffer[15] + 1859775393, 15);
		stateA += aa;
		stateB += bb;
		stateC += cc;
		stateD += dd;
		// Clearing leaves every word not filled before the next block, such as those ahead of the
		// length words, at zero.
		xBufOffset = 0;
		for (int i = 0; i != xBuffer.length; i++)
		{
			xBuffer[i] = 0;
		}
	}

	/**
	 * Used by copy; the base constructor takes the source, then copyState copies the state words
	 * and buffer.
	 */
	private MD4Digest(MD4Digest sourceDigest)
	{
		super(sourceDigest);
		copyState(sourceDigest);
	}

	/**
	 * Bits shifted out at the top come back at the bottom; e.g. rotateLeft(0x80000001, 3) gives
	 * 0x0000000C.
	 */
	private static int rotateLeft(int x, int n)
	{
		return x << n | x >>> 32 - n;
	}

	/**
	 * Each result bit is set where at least two of x, y and z have it.
	 */
	private static int majority(int x, int y, int z)
	{
		return x & y | x & z | y & z;
	}

	/**
	 * Takes each bit from y where x has a 1 and from z elsewhere; e.g. x 0xF0, y 0xAA, z 0x55 give
	 * 0xA5.
	 */
	private static int choose(int x, int y, int z)
	{
		return x & y | ~x & z;
	}

	@Override
	public final String getAlgorithmName()
	{
		return "MD4";
	}

	@Override
	public final int getDigestSize()
	{
		return 16;
	}
}
