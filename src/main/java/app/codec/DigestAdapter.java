/*
 * Adapts a Digest to the Hasher interface, always reading input and writing output starting at
 * offset zero of the given arrays.
 */
package app.codec;

final class DigestAdapter implements Hasher {
    private Digest digest;

    DigestAdapter(Digest digest) {
        this.digest = digest;
    }

    @Override
    public final int finish(byte[] out) {
        return digest.doFinal(out, 0);
    }

    @Override
    public final int getHashSize() {
        return digest.getDigestSize();
    }

    @Override
    public final void reset() {
        digest.reset();
    }

    @Override
    public final void update(byte[] input, int len) {
        digest.update(input, 0, len);
    }
}
