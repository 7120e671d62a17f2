/*
 * Produces the SHA-512 digest. Input handling and padding come from BaseDigest, and this class
 * supplies the initial chaining words and writes out the result. doFinal resets the object, so one
 * instance can hash message after message.
 */
package app.codec;

/**
 * SHA-512 (FIPS 180-4): a 64-byte result from the eight 64-bit chaining words.
 */
public final class Sha512Digest extends BaseDigest {

    public Sha512Digest() {
    }

    /**
     * Used by copy to duplicate the running state through the base class.
     */
    private Sha512Digest(Sha512Digest t) {
        super(t);
    }

    @Override
    public String getAlgorithmName() {
        return "SHA-512";
    }

    @Override
    public int getDigestSize() {
        return 64;
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        // Pads and processes the last block before the chaining words are read.
        finish();
        // Writes the eight words h0 to h7 in order, eight bytes each, filling 64 bytes from
        // outOff.
        Pack.writeLong(h0, out, outOff);
        Pack.writeLong(h1, out, outOff + 8);
        Pack.writeLong(h2, out, outOff + 16);
        Pack.writeLong(h3, out, outOff + 24);
        Pack.writeLong(h4, out, outOff + 32);
        Pack.writeLong(h5, out, outOff + 40);
        Pack.writeLong(h6, out, outOff + 48);
        Pack.writeLong(h7, out, outOff + 56);
        // Restores the initial words so the next message starts clean.
        reset();
        return 64;
    }

    @Override
    public void reset() {
        super.reset();
        // The SHA-512 initial hash values of FIPS 180-4.
        h0 = 0x6a09e667f3bcc908L;
        h1 = 0xbb67ae8584caa73bL;
        h2 = 0x3c6ef372fe94f82bL;
        h3 = 0xa54ff53a5f1d36f1L;
        h4 = 0x510e527fade682d1L;
        h5 = 0x9b05688c2b3e6c1fL;
        h6 = 0x1f83d9abfb41bd6bL;
        h7 = 0x5be0cd19137e2179L;
    }

    @Override
    public Memoable copy() {
        return new Sha512Digest(this);
    }

    @Override
    public void reset(Memoable other) {
        // Throws ClassCastException when the other object is not a Sha512Digest.
        copyIn((Sha512Digest) other);
    }
}
