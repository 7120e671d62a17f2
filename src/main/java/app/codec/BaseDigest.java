/*
 * Hashes a byte stream in the SHA-512 family structure: update() packs bytes big-endian into
 * 64-bit words through an 8-byte buffer, and each sixteenth word runs processBlock().
 * processBlock() expands the 80-word schedule and folds 80 rounds into h0..h7. Byte counts run
 * alongside so finish() can pad the message, append the 128-bit bit length and run the last block;
 * finish() must run before h0..h7 hold the final digest. copyIn() takes over another digest's
 * whole state mid-stream, and reset() clears buffers and counts before reuse.
 */
package app.codec;

/**
 * Engine of the SHA-2 digests on 64-bit words (SHA-384, SHA-512, SHA-512/t): 128-byte blocks,
 * eight chaining words h0..h7 that the subclass sets in reset() and writes out in doFinal().
 */
public abstract class BaseDigest implements Digest, Memoable {

    private static final int BYTE_LENGTH = 128;

    /**
     * Holds the bytes of the word under construction; xBufOff is how many are filled, 0 to 7
     * between calls.
     */
    private final byte[] xBuf = new byte[8];
    private int xBufOff;
    /**
     * Message length in bytes: byteCount1 is the low part, kept below 2^61 by adjustByteCounts()
     * so that shifting it left by 3 for the bit length cannot overflow, and byteCount2 counts the
     * 2^61-byte carries, which is the high 64 bits of the bit length.
     */
    private long byteCount1;
    private long byteCount2;

    protected long h0, h1, h2, h3, h4, h5, h6, h7;

    /**
     * Message schedule: words 0 to 15 are the block being filled, 16 to 79 are derived in
     * processBlock(); wOff is the next free word.
     */
    private final long[] w = new long[80];
    private int wOff;

    protected BaseDigest() {
        xBufOff = 0;
        reset();
    }

    protected BaseDigest(BaseDigest t) {
        copyIn(t);
    }

    /**
     * Copies buffers, counts, chaining words and schedule into this digest's own arrays so it
     * continues exactly where t stopped.
     */
    protected void copyIn(BaseDigest t) {
        System.arraycopy(t.xBuf, 0, xBuf, 0, t.xBuf.length);
        xBufOff = t.xBufOff;
        byteCount1 = t.byteCount1;
        byteCount2 = t.byteCount2;
        h0 = t.h0; h1 = t.h1; h2 = t.h2; h3 = t.h3;
        h4 = t.h4; h5 = t.h5; h6 = t.h6; h7 = t.h7;
        System.arraycopy(t.w, 0, w, 0, t.w.length);
        wOff = t.wOff;
    }

    @Override
    public void update(byte in) {
        xBuf[xBufOff++] = in;
        if (xBufOff == xBuf.length) {
            processWord(xBuf, 0);
            xBufOff = 0;
        }
        byteCount1++;
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        // Finishes a partly filled word byte by byte so the loop below starts on a word boundary;
        // e.g. with 3 bytes buffered and len 20, five bytes complete the word, the next loop takes
        // eight, and the last seven go into xBuf.
        while (xBufOff != 0 && len > 0) {
            update(in[inOff]);
            inOff++;
            len--;
        }
        // Whole words go straight from the input to processWord(); the last 1 to 8 bytes go
        // through update(byte), which also processes a word they complete.
        while (len > xBuf.length) {
            processWord(in, inOff);
            inOff += xBuf.length;
            len -= xBuf.length;
            byteCount1 += xBuf.length;
        }
        while (len > 0) {
            update(in[inOff]);
            inOff++;
            len--;
        }
    }

    /**
     * Pads the message (0x80, zeros, the 128-bit bit length) and runs the last block.
     */
    public void finish() {
        // Folds any carry before the counts are read as the bit length.
        adjustByteCounts();
        // Captured before padding, because the padding bytes fed below also raise byteCount1.
        long lowBitLength = byteCount1 << 3;
        long hiBitLength = byteCount2;
        update((byte) 128);
        // Zero-fills up to the next word boundary; the schedule words between here and w[14] are
        // already zero because reset() and processBlock() clear them.
        while (xBufOff != 0) {
            update((byte) 0);
        }
        // For a 3-byte message the bit length is 24: 0x80 and four zeros complete w[0], wOff is 1,
        // so w[14] = 0, w[15] = 24 and one block is processed.
        processLength(lowBitLength, hiBitLength);
        processBlock();
    }

    @Override
    public void reset() {
        byteCount1 = 0;
        byteCount2 = 0;
        xBufOff = 0;
        for (int i = 0; i < xBuf.length; i++) {
            xBuf[i] = 0;
        }
        wOff = 0;
        for (int i = 0; i != w.length; i++) {
            w[i] = 0;
        }
    }

    public int getByteLength() {
        return BYTE_LENGTH;
    }

    private void processWord(byte[] in, int inOff) {
        long hi = (in[inOff] & 0xffL) << 56 | (in[inOff + 1] & 0xffL) << 48 | (in[inOff + 2] & 0xffL) << 40
            | (in[inOff + 3] & 0xffL) << 32 | (in[inOff + 4] & 0xffL) << 24 | (in[inOff + 5] & 0xffL) << 16
            | (in[inOff + 6] & 0xffL) << 8 | (in[inOff + 7] & 0xffL);
        w[wOff] = hi;
        if (++wOff == 16) {
            processBlock();
        }
    }

    private void adjustByteCounts() {
        // Moves the bits above bit 60 into byteCount2; e.g. byteCount1 = 2^61 + 5 adds 1 to
        // byteCount2 and leaves byteCount1 = 5.
        if (byteCount1 > 0x1fffffffffffffffL) {
            byteCount2 += (byteCount1 >>> 61);
            byteCount1 &= 0x1fffffffffffffffL;
        }
    }

    private void processLength(long lowW, long hiW) {
        // The two length words need w[14] and w[15]; when words 0 to 14 are already filled, that
        // block is processed with w[15] zero and the length goes into a fresh block.
        if (wOff > 14) {
            processBlock();
        }
        w[14] = hiW;
        w[15] = lowW;
    }

    private void processBlock() {
        adjustByteCounts();
        for (int t = 16; t <= 79; t++) {
            w[t] = sigma1(w[t - 2]) + w[t - 7] + sigma0(w[t - 15]) + w[t - 16];
        }
        long a = h0, b = h1, c = h2, d = h3, e = h4, f = h5, g = h6, h = h7;
        // Eighty rounds on working copies of the chaining words, each using one K constant and one
        // schedule word; all additions wrap modulo 2^64.
        for (int t = 0; t < 80; t++) {
            long t1 = h + sum1(e) + ((e & f) ^ (~e & g)) + K[t] + w[t];
            long t2 = sum0(a) + ((a & b) ^ (a & c) ^ (b & c));
            h = g;
            g = f;
            f = e;
            e = d + t1;
            d = c;
            c = b;
            b = a;
            a = t1 + t2;
        }
        // Adds the round result into the chaining words, so the state carries from block to block.
        h0 += a; h1 += b; h2 += c; h3 += d;
        h4 += e; h5 += f; h6 += g; h7 += h;
        // Clears the block words so the zero padding in finish() and processLength() can rely on
        // them.
        wOff = 0;
        for (int i = 0; i < 16; i++) {
            w[i] = 0;
        }
    }

    private static long sum0(long x) {
        return Long.rotateRight(x, 28) ^ Long.rotateRight(x, 34) ^ Long.rotateRight(x, 39);
    }

    private static long sum1(long x) {
        return Long.rotateRight(x, 14) ^ Long.rotateRight(x, 18) ^ Long.rotateRight(x, 41);
    }

    private static long sigma0(long x) {
        return Long.rotateRight(x, 1) ^ Long.rotateRight(x, 8) ^ (x >>> 7);
    }

    private static long sigma1(long x) {
        return Long.rotateRight(x, 19) ^ Long.rotateRight(x, 61) ^ (x >>> 6);
    }

    /* SHA-384 and SHA-512 constants: the first 64 bits of the fractional parts of the cube
     * roots of the first eighty primes. */
    private static final long[] K = {
        0x428a2f98d728ae22L, 0x7137449123ef65cdL, 0xb5c0fbcfec4d3b2fL, 0xe9b5dba58189dbbcL,
        0x3956c25bf348b538L, 0x59f111f1b605d019L, 0x923f82a4af194f9bL, 0xab1c5ed5da6d8118L,
        0xd807aa98a3030242L, 0x12835b0145706fbeL, 0x243185be4ee4b28cL, 0x550c7dc3d5ffb4e2L,
        0x72be5d74f27b896fL, 0x80deb1fe3b1696b1L, 0x9bdc06a725c71235L, 0xc19bf174cf692694L,
        0xe49b69c19ef14ad2L, 0xefbe4786384f25e3L, 0x0fc19dc68b8cd5b5L, 0x240ca1cc77ac9c65L,
        0x2de92c6f592b0275L, 0x4a7484aa6ea6e483L, 0x5cb0a9dcbd41fbd4L, 0x76f988da831153b5L,
        0x983e5152ee66dfabL, 0xa831c66d2db43210L, 0xb00327c898fb213fL, 0xbf597fc7beef0ee4L,
        0xc6e00bf33da88fc2L, 0xd5a79147930aa725L, 0x06ca6351e003826fL, 0x142929670a0e6e70L,
        0x27b70a8546d22ffcL, 0x2e1b21385c26c926L, 0x4d2c6dfc5ac42aedL, 0x53380d139d95b3dfL,
        0x650a73548baf63deL, 0x766a0abb3c77b2a8L, 0x81c2c92e47edaee6L, 0x92722c851482353bL,
        0xa2bfe8a14cf10364L, 0xa81a664bbc423001L, 0xc24b8b70d0f89791L, 0xc76c51a30654be30L,
        0xd192e819d6ef5218L, 0xd69906245565a910L, 0xf40e35855771202aL, 0x106aa07032bbd1b8L,
        0x19a4c116b8d2d0c8L, 0x1e376c085141ab53L, 0x2748774cdf8eeb99L, 0x34b0bcb5e19b48a8L,
        0x391c0cb3c5c95a63L, 0x4ed8aa4ae3418acbL, 0x5b9cca4f7763e373L, 0x682e6ff3d6b2b8a3L,
        0x748f82ee5defb2fcL, 0x78a5636f43172f60L, 0x84c87814a1f0ab72L, 0x8cc702081a6439ecL,
        0x90befffa23631e28L, 0xa4506cebde82bde9L, 0xbef9a3f7b2c67915L, 0xc67178f2e372532bL,
        0xca273eceea26619cL, 0xd186b8c721c0c207L, 0xeada7dd6cde0eb1eL, 0xf57d4f7fee6ed178L,
        0x06f067aa72176fbaL, 0x0a637dc5a2c898a6L, 0x113f9804bef90daeL, 0x1b710b35131c471bL,
        0x28db77f523047d84L, 0x32caab7b40c72493L, 0x3c9ebe0a15c9bebcL, 0x431d67c49c100d4cL,
        0x4cc5d4becb3e42b6L, 0x597f299cfc657e2aL, 0x5fcb6fab3ad6faecL, 0x6c44198c4a475817L
    };
}
