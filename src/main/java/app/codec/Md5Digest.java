/*
 * Computes MD5 digests. processWord packs each 4-byte word little-endian into x, and processBlock
 * folds every 16 words into the chaining values h1 to h4. processLength puts the bit length into
 * the last two words. doFinal writes h1 to h4 as the 16-byte result and then resets. copy and
 * reset(Memoable) save and restore the whole state, including the partly filled buffer.
 */
package app.codec;

/**
 * MD5 (RFC 1321): 64-byte blocks of little-endian words, a 16-byte result.
 */
public final class Md5Digest extends BufferedDigest {

    /**
     * Shift amounts, four for each of the four rounds. processBlock picks S[(i >> 4) * 4 + (i &
     * 3)], so step 17 (round 2, position 1) rotates by S[5] = 9.
     */
    private static final int[] S = {
        7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21
    };

    /* floor(abs(sin(i + 1)) * 2^32) */
    private static final int[] T = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // The cast goes through long because the value can reach 2^32 - 1, which is above
            // Integer.MAX_VALUE. A direct double-to-int cast would clamp it, while long-to-int
            // keeps the low 32 bits.
            T[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private int h1, h2, h3, h4;
    private final int[] x = new int[16];
    private int xOff;

    public Md5Digest() {
        reset();
    }

    private Md5Digest(Md5Digest t) {
        super(t);
        copyState(t);
    }

    private void copyState(Md5Digest t) {
        super.copyIn(t);
        h1 = t.h1;
        h2 = t.h2;
        h3 = t.h3;
        h4 = t.h4;
        System.arraycopy(t.x, 0, x, 0, t.x.length);
        xOff = t.xOff;
    }

    @Override
    public String getAlgorithmName() {
        return "MD5";
    }

    @Override
    public int getDigestSize() {
        return 16;
    }

    @Override
    protected void processWord(byte[] in, int inOff) {
        x[xOff++] = (in[inOff] & 0xff) | ((in[inOff + 1] & 0xff) << 8)
            | ((in[inOff + 2] & 0xff) << 16) | ((in[inOff + 3] & 0xff) << 24);
        if (xOff == 16) {
            processBlock();
        }
    }

    @Override
    protected void processLength(long bitLength) {
        // Words 14 and 15 must hold the length. If 15 or more words are already buffered, that
        // block is processed first, and since processBlock clears x, the length then goes into an
        // all-zero block.
        if (xOff > 14) {
            processBlock();
        }
        x[14] = (int) bitLength;
        x[15] = (int) (bitLength >>> 32);
    }

    private static void unpackWord(int word, byte[] out, int outOff) {
        out[outOff] = (byte) word;
        out[outOff + 1] = (byte) (word >>> 8);
        out[outOff + 2] = (byte) (word >>> 16);
        out[outOff + 3] = (byte) (word >>> 24);
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        finish();
        unpackWord(h1, out, outOff);
        unpackWord(h2, out, outOff + 4);
        unpackWord(h3, out, outOff + 8);
        unpackWord(h4, out, outOff + 12);
        reset();
        return 16;
    }

    @Override
    public void reset() {
        super.reset();
        h1 = 0x67452301;
        h2 = 0xefcdab89;
        h3 = 0x98badcfe;
        h4 = 0x10325476;
        xOff = 0;
        for (int i = 0; i != x.length; i++) {
            x[i] = 0;
        }
    }

    @Override
    protected void processBlock() {
        int a = h1, b = h2, c = h3, d = h4;
        // Each step pairs one of four round functions with message word x[g], taken in a different
        // order per round; for step 17, g = (5 * 17 + 1) & 15 = 6.
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (b & d) | (c & ~d);
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int tmp = d;
            d = c;
            c = b;
            b = b + Integer.rotateLeft(a + f + T[i] + x[g], S[(i >> 4) * 4 + (i & 3)]);
            a = tmp;
        }
        h1 += a;
        h2 += b;
        h3 += c;
        h4 += d;
        xOff = 0;
        for (int i = 0; i != x.length; i++) {
            x[i] = 0;
        }
    }

    @Override
    public Memoable copy() {
        return new Md5Digest(this);
    }

    @Override
    public void reset(Memoable other) {
        copyState((Md5Digest) other);
    }
}
