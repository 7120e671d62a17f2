package app.codec;

/**
 * HMAC (RFC 2104) over one of the digests: init takes the key (a ByteData), write adds
 * message bytes, doFinal writes the code and starts over.
 */
public final class DigestStream implements DataCodec2 {

    private static final byte IPAD = (byte) 0x36;
    private static final byte OPAD = (byte) 0x5C;

    private final Digest digest;
    private final int blockLength;
    private final byte[] inputPad;
    private final byte[] outputPad;

    public DigestStream(Digest digest) {
        this.digest = digest;
        if (digest instanceof Checksum) {
            this.blockLength = ((Checksum) digest).getByteLength();
        } else if (digest instanceof BaseDigest) {
            this.blockLength = ((BaseDigest) digest).getByteLength();
        } else {
            this.blockLength = 64;
        }
        this.inputPad = new byte[blockLength];
        this.outputPad = new byte[blockLength];
    }

    @Override
    public void init(MarkerInterface params) {
        if (!(params instanceof ByteData)) {
            throw new IllegalArgumentException("HMAC needs a key");
        }
        digest.reset();
        byte[] key = ((ByteData) params).getData();
        java.util.Arrays.fill(inputPad, (byte) 0);
        if (key.length > blockLength) {
            digest.update(key, 0, key.length);
            digest.doFinal(inputPad, 0);
        } else {
            System.arraycopy(key, 0, inputPad, 0, key.length);
        }
        System.arraycopy(inputPad, 0, outputPad, 0, blockLength);
        for (int i = 0; i < blockLength; i++) {
            inputPad[i] ^= IPAD;
            outputPad[i] ^= OPAD;
        }
        digest.update(inputPad, 0, inputPad.length);
    }

    @Override
    public int getMacSize() {
        return digest.getDigestSize();
    }

    /**
     * Adds the first length bytes of data to the message.
     */
    @Override
    public void write(byte[] data, int length) {
        digest.update(data, 0, length);
    }

    /**
     * Writes the code at the start of out and readies the same key for a new message.
     */
    @Override
    public int doFinal(byte[] out) {
        byte[] inner = new byte[digest.getDigestSize()];
        digest.doFinal(inner, 0);
        digest.update(outputPad, 0, outputPad.length);
        digest.update(inner, 0, inner.length);
        int len = digest.doFinal(out, 0);
        digest.update(inputPad, 0, inputPad.length);
        return len;
    }
}
