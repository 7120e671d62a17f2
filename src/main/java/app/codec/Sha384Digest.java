package app.codec;

public final class Sha384Digest extends BaseDigest {
    public Sha384Digest() {
    }

    @Override
    public final int doFinal(byte[] out, int outOff) {
        finish();

        // Only the first six 64-bit state words form the 48-byte output. h6 and h7 are used in
        // compression but never written.
        Pack.writeLong(h0, out, outOff);
        Pack.writeLong(h1, out, outOff + 8);
        Pack.writeLong(h2, out, outOff + 16);
        Pack.writeLong(h3, out, outOff + 24);
        Pack.writeLong(h4, out, outOff + 32);
        Pack.writeLong(h5, out, outOff + 40);

        // Reset after output so the same instance can hash a new message.
        reset();

        return 48;
    }

    /**
     * reset the chaining variables
     */
    @Override
    public final void reset() {
        // The base reset clears buffered input first. The chaining values are then set to the
        // SHA-384 starting constants.
        super.reset();

        /* SHA-384 initial hash value */
        h0 = 0xcbbb9d5dc1059ed8L;
        h1 = 0x629a292a367cd507L;
        h2 = 0x9159015a3070dd17L;
        h3 = 0x152fecd8f70e5939L;
        h4 = 0x67332667ffc00b31L;
        h5 = 0x8eb44a8768581511L;
        h6 = 0xdb0c2e0d64f98fa7L;
        h7 = 0x47b5481dbefa4fa4L;
    }

    @Override
    public final Memoable copy() {
        return new Sha384Digest(this);
    }

    @Override
    public final void reset(Memoable t) {
        // Throws ClassCastException if t is not a Sha384Digest.
        super.copyIn((Sha384Digest) t);
    }

    private Sha384Digest(Sha384Digest t) {
        super(t);
    }

    /// <summary>
    /// Returns the algorithm name.
    /// </summary>
    @Override
    public final String getAlgorithmName() {
        return "SHA-384";
    }

    /**
     * Returns the size in bytes of the digest produced by this message digest algorithm.
     *
     * @return the size in bytes of the digest produced by this message digest algorithm.
     */
    @Override
    public final int getDigestSize() {
        return 48;
    }
}
