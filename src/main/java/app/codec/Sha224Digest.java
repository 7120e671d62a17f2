/*
 * Computes a 28-byte SHA-224 hash through the BufferedDigest hooks processWord, processLength and
 * processBlock. Words collect in messageSchedule, and the sixteenth one triggers processBlock.
 * processBlock expands the schedule to 64 entries, runs 64 rounds on copies of h0 to h7, and adds
 * the results back. doFinal calls finish, writes h0 to h6 (h7 is not part of the output) and then
 * resets, so an instance hashes one message at a time. copy and reset(Memoable) duplicate the
 * whole state through copyState.
 */
package app.codec;

public final class Sha224Digest extends BufferedDigest {
    /**
     * One additive constant per round, indexed 0 to 63 together with the matching schedule entry.
     */
    static final int[] roundConstants = {1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987, 1925078388, -2132889090, -1680079193, -1046744716, -459576895, -272742522, 264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488, -1084653625, -958395405, -710438585, 113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291, 1695183700, 1986661051, -2117940946, -1838011259, -1564481375, -1474664885, -1035236496, -949202525, -778901479, -694614492, -200395387, 275423344, 430227734, 506948616, 659060556, 883997877, 958139571, 1322822218, 1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872, -1866530822, -1538233109, -1090935817, -965641998};
    /**
     * h0 to h7 are the chaining values; processBlock adds each block's result into them, and reset
     * restores their initial values.
     */
    private int h6;
    /**
     * Number of words already stored for the current block (0 to 15); processBlock sets it back to
     * 0.
     */
    private int bufOffset;
    private int h1;
    private int h7;
    private int h5;
    private int h2;
    private int h0;
    private int h3;
    private int h4;
    /**
     * Entries 0 to 15 hold the block's words and entries 16 to 63 their expansion. Only the first
     * 16 are cleared after a block, because the rest are recomputed from them.
     */
    private int[] messageSchedule = new int[64];

    public Sha224Digest() {
        reset();
    }

    private void copyState(Sha224Digest sha224Digest) {
        super.copyIn(sha224Digest);
        this.h0 = sha224Digest.h0;
        this.h1 = sha224Digest.h1;
        this.h2 = sha224Digest.h2;
        this.h3 = sha224Digest.h3;
        this.h4 = sha224Digest.h4;
        this.h5 = sha224Digest.h5;
        this.h6 = sha224Digest.h6;
        this.h7 = sha224Digest.h7;
        int[] iArr = sha224Digest.messageSchedule;
        // Copies all 64 entries, including expanded ones, so the copy continues exactly where the
        // source stands.
        System.arraycopy(iArr, 0, this.messageSchedule, 0, iArr.length);
        this.bufOffset = sha224Digest.bufOffset;
    }

    @Override
    public final int doFinal(byte[] bArr, int i) {
        // The state is read only after finish, and reset afterwards prepares the instance for the
        // next message.
        finish();
        Pack.writeInt(this.h0, bArr, i);
        Pack.writeInt(this.h1, bArr, i + 4);
        Pack.writeInt(this.h2, bArr, i + 8);
        Pack.writeInt(this.h3, bArr, i + 12);
        Pack.writeInt(this.h4, bArr, i + 16);
        Pack.writeInt(this.h5, bArr, i + 20);
        Pack.writeInt(this.h6, bArr, i + 24);
        reset();
        // Seven 4-byte words, so 28 bytes are written.
        return 28;
    }

    @Override
    public final int getDigestSize() {
        return 28;
    }

    @Override
    public final String getAlgorithmName() {
        return "SHA-224";
    }

    @Override
    public final void reset() {
        super.reset();
        this.h0 = -1056596264;
        this.h1 = 914150663;
        this.h2 = 812702999;
        this.h3 = -150054599;
        this.h4 = -4191439;
        this.h5 = 1750603025;
        this.h6 = 1694076839;
        this.h7 = -1090891868;
        this.bufOffset = 0;
        // Zeroes the whole schedule so no words from an earlier message remain.
        int i = 0;
        while (true) {
            int[] iArr = this.messageSchedule;
            if (i != iArr.length) {
                iArr[i] = 0;
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    protected final void processWord(byte[] bArr, int i) {
        int i2 = i + 1;
        int i3 = i2 + 1;
        // Builds the word big-endian: byte i goes to bits 31..24 and byte i+3 to bits 7..0.
        this.messageSchedule[this.bufOffset] = (bArr[i3 + 1] & 255) | (((bArr[i] << 24) | ((bArr[i2] & 255) << 16)) | ((bArr[i3] & 255) << 8));
        int i4 = this.bufOffset + 1;
        this.bufOffset = i4;
        // The sixteenth word completes a 64-byte block.
        if (i4 == 16) {
            processBlock();
        }
    }

    @Override
    protected final void processLength(long j) {
        // The length needs words 14 and 15. If word 14 is already used (offset 15), the block is
        // processed first and the length goes into the freshly zeroed schedule.
        if (this.bufOffset > 14) {
            processBlock();
        }
        int[] iArr = this.messageSchedule;
        iArr[14] = (int) (j >>> 32);
        iArr[15] = (int) j;
    }

    @Override
    public final Memoable copy() {
        return new Sha224Digest(this);
    }

    @Override
    public final void reset(Memoable memoable) {
        copyState((Sha224Digest) memoable);
    }

    @Override
    protected final void processBlock() {
        // Each new entry mixes entries i−2 and i−15 through shifts and rotations, then adds
        // entries i−7 and i−16.
        for (int i = 16; i <= 63; i++) {
            int[] iArr = this.messageSchedule;
            int i2 = iArr[i - 2];
            int i3 = iArr[i - 7];
            int i4 = (i2 >>> 10) ^ (((i2 >>> 17) | (i2 << 15)) ^ ((i2 >>> 19) | (i2 << 13)));
            int i5 = iArr[i - 15];
            iArr[i] = (i4 + i3) + ((i5 >>> 3) ^ (((i5 >>> 7) | (i5 << 25)) ^ ((i5 >>> 18) | (i5 << 14)))) + iArr[i - 16];
        }
        int i6 = this.h0;
        int i7 = this.h1;
        int i8 = this.h2;
        int i9 = this.h3;
        int i10 = this.h4;
        int i11 = this.h5;
        int i12 = this.h6;
        int i13 = this.h7;
        int i14 = 0;
        // Each pass runs eight rounds and renames the working variables instead of moving them.
        // Eight passes give 64 rounds, with i14 running through 0 to 63.
        for (int i15 = 0; i15 < 8; i15++) {
            int choose = i13 + (bigSigma1(i10) + choose(i10, i11, i12) + roundConstants[i14] + this.messageSchedule[i14]);
            int i16 = i9 + choose;
            int majority = choose + (bigSigma0(i6) + majority(i6, i7, i8));
            int i17 = i14 + 1;
            int choose2 = i12 + (bigSigma1(i16) + choose(i16, i10, i11) + roundConstants[i17] + this.messageSchedule[i17]);
            int i18 = i8 + choose2;
            int majority2 = choose2 + (bigSigma0(majority) + majority(majority, i6, i7));
            int i19 = i17 + 1;
            int choose3 = i11 + (bigSigma1(i18) + choose(i18, i16, i10) + roundConstants[i19] + this.messageSchedule[i19]);
            int i20 = i7 + choose3;
            int majority3 = choose3 + (bigSigma0(majority2) + majority(majority2, majority, i6));
            int i21 = i19 + 1;
            int choose4 = i10 + (bigSigma1(i20) + choose(i20, i18, i16) + roundConstants[i21] + this.messageSchedule[i21]);
            int i22 = i6 + choose4;
            int majority4 = choose4 + (bigSigma0(majority3) + majority(majority3, majority2, majority));
            int i23 = i21 + 1;
            int choose5 = i16 + (bigSigma1(i22) + choose(i22, i20, i18) + roundConstants[i23] + this.messageSchedule[i23]);
            i13 = majority + choose5;
            i9 = choose5 + (bigSigma0(majority4) + majority(majority4, majority3, majority2));
            int i24 = i23 + 1;
            int choose6 = i18 + (bigSigma1(i13) + choose(i13, i22, i20) + roundConstants[i24] + this.messageSchedule[i24]);
            i12 = majority2 + choose6;
            i8 = choose6 + (bigSigma0(i9) + majority(i9, majority4, majority3));
            int i25 = i24 + 1;
            int choose7 = i20 + (bigSigma1(i12) + choose(i12, i13, i22) + roundConstants[i25] + this.messageSchedule[i25]);
            i11 = majority3 + choose7;
            i7 = choose7 + (bigSigma0(i8) + majority(i8, i9, majority4));
            int i26 = i25 + 1;
            int choose8 = i22 + (bigSigma1(i11) + choose(i11, i12, i13) + roundConstants[i26] + this.messageSchedule[i26]);
            i10 = majority4 + choose8;
            i6 = choose8 + (bigSigma0(i7) + majority(i7, i8, i9));
            i14 = i26 + 1;
        }
        this.h0 += i6;
        this.h1 += i7;
        this.h2 += i8;
        this.h3 += i9;
        this.h4 += i10;
        this.h5 += i11;
        this.h6 += i12;
        this.h7 += i13;
        this.bufOffset = 0;
        for (int i27 = 0; i27 < 16; i27++) {
            this.messageSchedule[i27] = 0;
        }
    }

    private Sha224Digest(Sha224Digest sha224Digest) {
        super(sha224Digest);
        copyState(sha224Digest);
    }

    /**
     * Rotates right by 6, 11 and 25 and XORs the results.
     */
    private static int bigSigma1(int i) {
        return ((i << 7) | (i >>> 25)) ^ (((i >>> 6) | (i << 26)) ^ ((i >>> 11) | (i << 21)));
    }

    /**
     * For each bit, takes i2 where i is set and i3 where it is clear.
     */
    private static int choose(int i, int i2, int i3) {
        return (i & i2) ^ ((~i) & i3);
    }

    /**
     * Rotates right by 2, 13 and 22 and XORs the results.
     */
    private static int bigSigma0(int i) {
        return ((i << 10) | (i >>> 22)) ^ (((i >>> 2) | (i << 30)) ^ ((i >>> 13) | (i << 19)));
    }

    /**
     * Each output bit is set when at least two of the three inputs have it set.
     */
    private static int majority(int i, int i2, int i3) {
        return (i & i2) ^ ((i & i3) ^ (i3 & i2));
    }
}
