package app.codec;

/**
 * Bit spreading for squaring and square roots in GF(2^m): squaring a polynomial puts each bit i
 * at 2i, and a square root gathers the even and the odd bits apart.
 */
public final class Interleave {

    private static final long M64 = 0x5555555555555555L;
    private static final long M64R = 0xAAAAAAAAAAAAAAAAL;

    private Interleave() {
    }

    /**
     * The 32 bits of x spread out: bit i moves to bit 2i.
     */
    public static long expand32to64(int x) {
        long t = x & 0xFFFFFFFFL;
        t = (t | (t << 16)) & 0x0000FFFF0000FFFFL;
        t = (t | (t << 8)) & 0x00FF00FF00FF00FFL;
        t = (t | (t << 4)) & 0x0F0F0F0F0F0F0F0FL;
        t = (t | (t << 2)) & 0x3333333333333333L;
        t = (t | (t << 1)) & M64;
        return t;
    }

    /**
     * The 64 bits of x spread over z[zOff] (low half) and z[zOff + 1] (high half).
     */
    public static void expand64To128(long x, long[] z, int zOff) {
        z[zOff] = expand32to64((int) x);
        z[zOff + 1] = expand32to64((int) (x >>> 32));
    }

    /**
     * The even bits of x gathered into the low 32 bits, the odd bits into the high 32 bits.
     */
    public static long unshuffle(long x) {
        long even = x & M64;
        long odd = (x & M64R) >>> 1;
        return compact(even) | (compact(odd) << 32);
    }

    private static long compact(long t) {
        t &= M64;
        t = (t | (t >>> 1)) & 0x3333333333333333L;
        t = (t | (t >>> 2)) & 0x0F0F0F0F0F0F0F0FL;
        t = (t | (t >>> 4)) & 0x00FF00FF00FF00FFL;
        t = (t | (t >>> 8)) & 0x0000FFFF0000FFFFL;
        t = (t | (t >>> 16)) & 0x00000000FFFFFFFFL;
        return t;
    }
}
