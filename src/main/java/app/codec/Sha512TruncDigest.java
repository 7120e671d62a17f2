/*
 * Produces the SHA-512/256 digest. The constructor derives the initial chaining value once and
 * keeps it in the iv fields. reset reloads those fields instead of constants, and doFinal emits
 * only the first four words.
 */
package app.codec;

/**
 * SHA-512/256 (FIPS 180-4 SHA-512/t with t = 256): the SHA-512 engine started from the
 * initial value the standard derives for "SHA-512/256", its result cut to 32 bytes.
 */
public final class Sha512TruncDigest extends BaseDigest {

    private static final int DIGEST_LENGTH = 32;

    /**
     * Hold the derived initial value, so each reset restores it without hashing the name again.
     */
    private long iv0, iv1, iv2, iv3, iv4, iv5, iv6, iv7;

    public Sha512TruncDigest() {
        // generateIv must come first, because reset copies the iv fields it fills; the following
        // reset also clears the state left by hashing the name.
        generateIv();
        reset();
    }

    private Sha512TruncDigest(Sha512TruncDigest t) {
        super(t);
        // Copies the iv fields as well as the running state, since they belong to each instance.
        reset(t);
    }

    /**
     * The SHA-512 initial value XOR a5a5...a5, then the name "SHA-512/256" hashed from it.
     */
    private void generateIv() {
        h0 = 0x6a09e667f3bcc908L ^ 0xa5a5a5a5a5a5a5a5L;
        h1 = 0xbb67ae8584caa73bL ^ 0xa5a5a5a5a5a5a5a5L;
        h2 = 0x3c6ef372fe94f82bL ^ 0xa5a5a5a5a5a5a5a5L;
        h3 = 0xa54ff53a5f1d36f1L ^ 0xa5a5a5a5a5a5a5a5L;
        h4 = 0x510e527fade682d1L ^ 0xa5a5a5a5a5a5a5a5L;
        h5 = 0x9b05688c2b3e6c1fL ^ 0xa5a5a5a5a5a5a5a5L;
        h6 = 0x1f83d9abfb41bd6bL ^ 0xa5a5a5a5a5a5a5a5L;
        h7 = 0x5be0cd19137e2179L ^ 0xa5a5a5a5a5a5a5a5L;
        byte[] name = "SHA-512/256".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        // The name is hashed with this same engine, starting from the XORed words.
        update(name, 0, name.length);
        finish();
        // The chaining words left after hashing the name become the initial value.
        iv0 = h0; iv1 = h1; iv2 = h2; iv3 = h3;
        iv4 = h4; iv5 = h5; iv6 = h6; iv7 = h7;
    }

    @Override
    public String getAlgorithmName() {
        return "SHA-512/256";
    }

    @Override
    public int getDigestSize() {
        return DIGEST_LENGTH;
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        finish();
        // Only h0 to h3 are written, 32 bytes in all; those 32 bytes are copied to out.
        byte[] full = new byte[64];
        Pack.writeLong(h0, full, 0);
        Pack.writeLong(h1, full, 8);
        Pack.writeLong(h2, full, 16);
        Pack.writeLong(h3, full, 24);
        System.arraycopy(full, 0, out, outOff, DIGEST_LENGTH);
        // Returns to the derived initial value for the next message.
        reset();
        return DIGEST_LENGTH;
    }

    @Override
    public void reset() {
        super.reset();
        h0 = iv0; h1 = iv1; h2 = iv2; h3 = iv3;
        h4 = iv4; h5 = iv5; h6 = iv6; h7 = iv7;
    }

    @Override
    public Memoable copy() {
        return new Sha512TruncDigest(this);
    }

    @Override
    public void reset(Memoable other) {
        Sha512TruncDigest t = (Sha512TruncDigest) other;
        // The iv fields are taken before copyIn, so later resets of this object use the other's
        // initial value.
        iv0 = t.iv0; iv1 = t.iv1; iv2 = t.iv2; iv3 = t.iv3;
        iv4 = t.iv4; iv5 = t.iv5; iv6 = t.iv6; iv7 = t.iv7;
        copyIn(t);
    }
}
