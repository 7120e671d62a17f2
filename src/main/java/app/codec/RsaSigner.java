/*
 * Builds and checks PKCS #1 v1.5 RSA signatures over the bytes fed to a message digest. The
 * constructor fixes the digest and its AlgorithmIdentifier. init picks signing or verifying,
 * stores the key and resets the digest. update feeds message bytes to that digest.
 * generateSignature or verify then finishes the digest, DER-encodes it as a DigestInfo and pads or
 * unpads the block around one call to the RSA engine. The forSigning flag set by init decides
 * which of the two final calls is allowed.
 */
package app.codec;

import java.io.IOException;
import java.util.Arrays;

/**
 * RSA signature with PKCS #1 v1.5 padding over a digest: the DigestInfo (digest algorithm and
 * hash) padded as 00 01 FF..FF 00 DigestInfo and put through the RSA private operation.
 */
public final class RsaSigner {

    private final Digest digest;
    private final AlgorithmIdentifier algId;
    private final RsaEngine rsaEngine = new RsaEngine();
    private boolean forSigning;
    private RsaKey key;

    public RsaSigner(Digest digest) {
        this.digest = digest;
        this.algId = new AlgorithmIdentifier(digestOid(digest.getAlgorithmName()), EmptyDataOp.INSTANCE);
    }

    /**
     * Maps the digest's algorithm name to the object identifier that goes into the DigestInfo; any
     * name not listed throws, so the constructor rejects digests it cannot describe.
     */
    private static ObjectIdentifier digestOid(String name) {
        switch (name) {
            case "SHA-1": return AlgorithmOidTable.idSHA1;
            case "SHA-224": return NistObjectIds.sha224;
            case "SHA-256": return NistObjectIds.sha256;
            case "SHA-384": return NistObjectIds.sha384;
            case "SHA-512": return NistObjectIds.sha512;
            case "SHA-512/256": return NistObjectIds.sha512_256;
            case "MD5": return ModeTable.md5;
            case "MD4": return ModeTable.rsadsi.branch("2.4");
            default: throw new IllegalArgumentException("no DigestInfo identifier for " + name);
        }
    }

    /**
     * Signing takes the private key, verifying the public one.
     */
    public void init(boolean forSigning, RsaKey key) {
        // The fields are assigned before the key check, so a rejected key still leaves them
        // changed.
        this.forSigning = forSigning;
        this.key = key;
        if (forSigning != key.isPrivate()) {
            throw new IllegalArgumentException(forSigning ? "signing requires private key" : "verification requires public key");
        }
        // Starts a fresh message, dropping any bytes fed before init.
        digest.reset();
    }

    public void update(byte[] input, int length) {
        digest.update(input, 0, length);
    }

    public byte[] generateSignature() throws CodecException {
        if (!forSigning) {
            throw new IllegalStateException("RsaSigner not initialised for signature generation.");
        }
        byte[] info = derEncode(finishDigest());
        // k is the modulus length in bytes, for example 256 for a 2048-bit modulus.
        int k = (key.getModulus().bitLength() + 7) / 8;
        // 11 is the least padding: 00, 01, at least eight FF bytes and the 00 separator.
        if (info.length + 11 > k) {
            throw new CodecException("key too small for signature type");
        }
        // The block is one byte shorter than the modulus, leaving out the leading 00. With k = 256
        // and a 51-byte DigestInfo, the block has 255 bytes: 01 at index 0, FF at indexes 1 to
        // 202, 00 at index 203, and the DigestInfo from index 204.
        byte[] block = new byte[k - 1];
        block[0] = 0x01;
        Arrays.fill(block, 1, block.length - info.length - 1, (byte) 0xff);
        block[block.length - info.length - 1] = 0;
        System.arraycopy(info, 0, block, block.length - info.length, info.length);
        rsaEngine.init(true, key);
        return rsaEngine.processBlock(block, 0, block.length);
    }

    public boolean verify(byte[] signature) {
        if (forSigning) {
            throw new IllegalStateException("RsaSigner not initialised for verification");
        }
        byte[] expected;
        byte[] block;
        try {
            expected = derEncode(finishDigest());
            rsaEngine.init(false, key);
            block = rsaEngine.processBlock(signature, 0, signature.length);
        } catch (Exception e) {
            return false;
        }
        // The recovered block must start with 01 and have room for the DigestInfo plus the 01, at
        // least one FF byte and the separator.
        if (block.length < expected.length + 3 || block[0] != 0x01) {
            return false;
        }
        int i = 1;
        while (i < block.length && block[i] == (byte) 0xff) {
            i++;
        }
        // i stops at the first byte that is not FF. i below 9 means fewer than eight FF bytes, and
        // the stop byte must be the 00 separator.
        if (i < 9 || i >= block.length || block[i] != 0) {
            return false;
        }
        // Everything after the separator must equal the expected DigestInfo byte for byte, with no
        // trailing data.
        return Arrays.equals(Arrays.copyOfRange(block, i + 1, block.length), expected);
    }

    private byte[] finishDigest() {
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return hash;
    }

    private byte[] derEncode(byte[] hash) throws CodecException {
        // DigestInfo is SEQUENCE { algorithm identifier, OCTET STRING hash }.
        NodeList2 v = new NodeList2();
        v.add(algId);
        v.add(new OctetStringValue(hash));
        try {
            return new DerSequence2(v).getEncoded("DER");
        } catch (IOException e) {
            throw new CodecException("unable to encode DigestInfo", e);
        }
    }
}
