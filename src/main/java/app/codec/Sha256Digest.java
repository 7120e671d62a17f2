/*
 * Computes SHA-256 digests with 32-byte output, filling in BufferedDigest's processWord,
 * processLength and processBlock hooks. Incoming 4-byte words collect in the first 16 slots of a
 * 64-entry schedule; the sixteenth triggers processBlock, which expands the schedule, runs 64
 * rounds over eight working variables, adds them into stateA to stateH, and clears the block.
 * doFinal calls finish, writes out the eight state words and resets, so one instance can hash
 * again. copy and reset(Memoable) clone or restore the whole state.
 */
package app.codec;

public final class Sha256Digest extends BufferedDigest
{

    private int stateG;
    /**
     * Number of words in the current block, 0 to 15; reaching 16 processes the block and sets it
     * back to 0.
     */
    private int bufferOffset;
    private int stateB;
    private int stateH;
    private int stateF;
    private int stateC;
    private int stateA;
    private int stateD;
    private int stateE;

    /**
     * One constant per round; round t adds roundConstants[t] together with words[t].
     */
    static final int[] roundConstants = 
    {
        1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548, -1424204075, -670586216,
        310598401, 607225278, 1426881987, 1925078388,
        -2132889090, -1680079193, -1046744716, -459576895, -272742522,
        264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488,
        -1084653625, -958395405, -710438585,
        113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291,
        1695183700, 1986661051, -2117940946, -1838011259, -1564481375,
        -1474664885, -1035236496, -949202525, -778901479, -694614492,
        -200395387, 275423344, 430227734, 506948616, 659060556, 883997877,
        958139571, 1322822218, 1537002063, 1747873779, 1955562222,
        2024104815, -2067236844, -1933114872, -1866530822, -1538233109, -1090935817, -965641998
    };
    /**
     * Slots 0 to 15 hold the current block's input words; 16 to 63 receive the expanded schedule
     * in processBlock.
     */
    private int[] words;
    

    public Sha256Digest()
    {
        this.words = new int[64];
        this.reset();
    }

    private Sha256Digest(Sha256Digest that)
    {
        super(that);
        // The array is allocated before copyFrom because copyFrom fills it with arraycopy instead
        // of replacing it.
        this.words = new int[64];
        this.copyFrom(that);
    }

    private void copyFrom(Sha256Digest that)
    {
        super.copyIn(that);
        this.stateA = that.stateA;
        this.stateB = that.stateB;
        this.stateC = that.stateC;
        this.stateD = that.stateD;
        this.stateE = that.stateE;
        this.stateF = that.stateF;
        this.stateG = that.stateG;
        this.stateH = that.stateH;
        System.arraycopy(that.words, 0, this.words, 0, that.words.length);
        this.bufferOffset = that.bufferOffset;
    }

    @Override
    public final int doFinal(byte[] o, int outOff)
    {
        this.finish();
        // Writes eight ints at 4-byte steps, so o needs 32 bytes from outOff; the return value is
        // that byte count.
        Pack.writeInt(this.stateA, o, outOff);
        Pack.writeInt(this.stateB, o, outOff + 4);
        Pack.writeInt(this.stateC, o, outOff + 8);
        Pack.writeInt(this.stateD, o, outOff + 12);
        Pack.writeInt(this.stateE, o, outOff + 16);
        Pack.writeInt(this.stateF, o, outOff + 20);
        Pack.writeInt(this.stateG, o, outOff + 24);
        Pack.writeInt(this.stateH, o, outOff + 28);
        // Resetting after output leaves the instance ready for a new message.
        this.reset();
        return 32;
    }

    @Override
    public final void reset()
    {
        super.reset();
        // Starting values for the eight state words; reset also zeroes all 64 schedule entries and
        // the word count.
        this.stateA = 1779033703;
        this.stateB = -1150833019;
        this.stateC = 1013904242;
        this.stateD = -1521486534;
        this.stateE = 1359893119;
        this.stateF = -1694144372;
        this.stateG = 528734635;
        this.stateH = 1541459225;
        this.bufferOffset = 0;

        for (int i = 0; i != this.words.length; ++i)
        {
            this.words[i] = 0;
        }

    }

    @Override
    protected final void processWord(byte[] in, int inOff)
    {
        // big-endian word
        int word = in[inOff] << 24;
        int pos = inOff + 1;
        word |= (in[pos++] & 255) << 16;
        word |= (in[pos++] & 255) << 8;
        word |= in[pos] & 255;
        this.words[this.bufferOffset] = word;
        if (++this.bufferOffset == 16)
        {
            this.processBlock();
        }

    }

    @Override
    protected final void processLength(long bitLength)
    {
        // The length fills words 14 and 15; with 15 words buffered, word 14 is taken, so the block
        // is processed first and the length goes into a fresh zeroed block. With 14 or fewer it
        // fits in the current block.
        if (this.bufferOffset > 14)
        {
            this.processBlock();
        }

        // High 32 bits go to word 14 and low 32 bits to word 15, so a 24-bit message stores 0 and
        // 24.
        this.words[14] = (int) (bitLength >>> 32);
        this.words[15] = (int) (bitLength & -1L);
    }

    @Override
    public final Memoable copy()
    {
        return new Sha256Digest(this);
    }

    @Override
    public final void reset(Memoable other)
    {
        // Anything other than a Sha256Digest fails here with ClassCastException.
        Sha256Digest digest = (Sha256Digest) other;
        this.copyFrom(digest);
    }

    @Override
    protected final void processBlock()
    {
        // message schedule expansion
        for (int i = 16; i <= 63; ++i)
        {
            // Each new word mixes words i-2, i-7, i-15 and i-16; pairs such as x >>> 17 | x << 15
            // are 32-bit right rotations, combined here with plain right shifts by 10 and 3.
            this.words[i] = (this.words[i - 2] >>> 10 ^ (this.words[i - 2] >>> 17 | this.words[i - 2] << 15) ^ (this.words[i - 2] >>> 19 | this.words[i - 2] << 13)) + this.words[i - 7] + (this.words[i - 15] >>> 3 ^ (this.words[i - 15] >>> 7 | this.words[i - 15] << 25) ^ (this.words[i - 15] >>> 18 | this.words[i - 15] << 14)) + this.words[i - 16];
        }

        int a = this.stateA;
        int b = this.stateB;
        int c = this.stateC;
        int d = this.stateD;
        int e = this.stateE;
        int f = this.stateF;
        int g = this.stateG;
        int h = this.stateH;
        int t = 0;

        // eight rounds per iteration, rotating the working variables
        int j;
        // 8 iterations of 8 rounds give all 64 rounds; rather than shifting the variables every
        // round, each line gives them new roles, which return to their starting places after eight
        // lines, while t and j step from 0 through 63.
        for (int round = 0; round < 8; ++round)
        {
            h = h + (bigSigma1(e) + choose(e, f, g)) + roundConstants[t] + this.words[t];
            d += h;
            h += bigSigma0(a) + majority(a, b, c);
            ++t;
            g = g + (bigSigma1(d) + choose(d, e, f)) + roundConstants[t] + this.words[t];
            c += g;
            g += bigSigma0(h) + majority(h, a, b);
            j = t + 1;
            f = f + (bigSigma1(c) + choose(c, d, e)) + roundConstants[j] + this.words[j];
            b += f;
            f += bigSigma0(g) + majority(g, h, a);
            j += 1;
            e = e + (bigSigma1(b) + choose(b, c, d)) + roundConstants[j] + this.words[j];
            a += e;
            e += bigSigma0(f) + majority(f, g, h);
            j += 1;
            d = d + (bigSigma1(a) + choose(a, b, c)) + roundConstants[j] + this.words[j];
            h += d;
            d += bigSigma0(e) + majority(e, f, g);
            j += 1;
            c = c + (bigSigma1(h) + choose(h, a, b)) + roundConstants[j] + this.words[j];
            g += c;
            c += bigSigma0(d) + majority(d, e, f);
            j += 1;
            b = b + (bigSigma1(g) + choose(g, h, a)) + roundConstants[j] + this.words[j];
            f += b;
            b += bigSigma0(c) + majority(c, d, e);
            j += 1;
            a = a + (bigSigma1(f) + choose(f, g, h)) + roundConstants[j] + this.words[j];
            e += a;
            a += bigSigma0(b) + majority(b, c, d);
            t = j + 1;
        }

        this.stateA += a;
        this.stateB += b;
        this.stateC += c;
        this.stateD += d;
        this.stateE += e;
        this.stateF += f;
        this.stateG += g;
        this.stateH += h;
        this.bufferOffset = 0;

        // Clearing words 0 to 15 means any word not written in the next block reads as zero.
        for (j = 0; j < 16; ++j)
        {
            this.words[j] = 0;
        }

    }

    private static int bigSigma1(int x)
    {
        // XOR of right rotations by 6, 11 and 25; bigSigma0 below uses 2, 13 and 22.
        return (x >>> 6 | x << 26) ^ (x >>> 11 | x << 21) ^ (x >>> 25 | x << 7);
    }

    private static int choose(int x, int y, int z)
    {
        // Each result bit comes from y where x has a 1 and from z where x has a 0.
        return (~x & z) ^ (y & x);
    }

    private static int bigSigma0(int x)
    {
        return (x >>> 2 | x << 30) ^ (x >>> 13 | x << 19) ^ (x >>> 22 | x << 10);
    }

    private static int majority(int x, int y, int z)
    {
        // Each result bit is set when at least two of the three inputs have it set.
        return (x & y | y & z | x & z);
    }

    @Override
    public final String getAlgorithmName()
    {
        return "SHA-256";
    }

    @Override
    public final int getDigestSize()
    {
        return 32;
    }
}
