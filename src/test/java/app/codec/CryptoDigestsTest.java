/*
 * Checks the engine's digests, HMAC, RC4 and RSA signing against the JDK's own providers, or
 * against fixed hex vectors where no JDK name is given. Digests and MACs are picked by a small
 * integer id, and the arrays in each test are indexed by that id, so index and id must stay in
 * step. Inputs come from seeded Random instances, so every run feeds the same bytes. The RSA test
 * builds the engine's key from the CRT parts of a JDK key pair, so both sides sign with one key.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * Digests by the engine's ids (KeyStoreUtils), HMAC, RC4 and RSA PKCS#1 v1.5 signatures, each
 * against the JDK or published vectors.
 */
public class CryptoDigestsTest {

    /**
     * Indexed by digest id; a null entry means the id has no JDK name here and the comparison loop
     * skips it, as it does 0 and 7.
     */
    private static final String[] JDK_NAMES = {null, "SHA-1", "SHA-224", "SHA-256", "SHA-384", "SHA-512", "SHA-512/256", null, "MD5"};

    /**
     * Writes each byte as two lowercase hex digits, e.g. 0x0A as "0a" and -1 as "ff", matching the
     * vector strings.
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void digestsMatchTheJdk() throws Exception {
        byte[] data = new byte[1000];
        new Random(5).nextBytes(data);
        // lengths around the 64- and 128-byte blocks and their padding
        int[] lengths = {0, 1, 55, 56, 63, 64, 65, 111, 112, 119, 120, 127, 128, 129, 1000};
        for (int id = 1; id <= 8; id++) {
            if (JDK_NAMES[id] == null) {
                continue;
            }
            for (int length : lengths) {
                // The engine gets the whole 1000-byte array plus a length, while the JDK digests a
                // copy of just that prefix, so a match shows only the first length bytes are read.
                assertArrayEquals(JDK_NAMES[id] + " of " + length, MessageDigest.getInstance(JDK_NAMES[id]).digest(Arrays.copyOf(data, length)),
                    DeflateUtil.computeDigest(id, data, length));
            }
        }
        // MD4 (id 7), RFC 1320 A.5
        String[][] md4 = {{"", "31d6cfe0d16ae931b73c59d7e0c089c0"}, {"abc", "a448017aaf21d8525fc10ae87aa6729d"},
            {"message digest", "d9130a8164549fe818874806e1c7014b"},
            {"12345678901234567890123456789012345678901234567890123456789012345678901234567890", "e33b4ddc9c38f2199c3e7b164fcc0536"}};
        // For id 7 the expected digests are given as hex, compared through hex() rather than byte
        // arrays.
        for (String[] v : md4) {
            byte[] message = v[0].getBytes(StandardCharsets.US_ASCII);
            assertEquals(v[0], v[1], hex(DeflateUtil.computeDigest(7, message, message.length)));
        }
    }

    @Test
    public void hmacMatchesTheJdk() throws Exception {
        byte[] data = new byte[300];
        new Random(9).nextBytes(data);
        String[] macs = {null, "HmacSHA1", null, "HmacSHA256", "HmacSHA384", "HmacSHA512", null, null, "HmacMD5"};
        // Only ids with a non-null name in macs; 2 has a digest name but no Mac name, so it is not
        // tested here.
        for (int id : new int[] {1, 3, 4, 5, 8}) {
            // a short key, and one longer than the block that is hashed first
            for (byte[] key : new byte[][] {"key".getBytes(StandardCharsets.US_ASCII), Arrays.copyOf(data, 200)}) {
                Mac jdk = Mac.getInstance(macs[id]);
                jdk.init(new SecretKeySpec(key, macs[id]));
                StreamCodec hmac = KeyStoreUtils.createHmac(id);
                hmac.init(key);
                // getMacSize() sets the buffer, e.g. 32 bytes for id 3 (HmacSHA256).
                byte[] out = new byte[hmac.getMacSize()];
                hmac.write(data, data.length);
                hmac.doFinal(out);
                assertArrayEquals(macs[id], jdk.doFinal(data), out);
                // the same key carries on for the next message
                hmac.write(data, 10);
                // Passes only if the first doFinal reset the message state but kept the key, as
                // JDK Mac.doFinal does.
                hmac.doFinal(out);
                assertArrayEquals(macs[id], jdk.doFinal(Arrays.copyOf(data, 10)), out);
            }
        }
    }

    @Test
    public void rc4MatchesTheJdk() throws Exception {
        Rc4 rc4 = new Rc4();
        rc4.initialize("Key".getBytes(StandardCharsets.US_ASCII));
        byte[] out = new byte[9];
        rc4.processCopy("Plaintext".getBytes(StandardCharsets.US_ASCII), out);
        // A published RC4 vector for key "Key" and plaintext "Plaintext".
        assertEquals("bbf316e8d940af0ad3", hex(out));

        byte[] data = new byte[5000];
        new Random(2).nextBytes(data);
        byte[] key = Arrays.copyOf(data, 16);
        Cipher arcfour = Cipher.getInstance("ARCFOUR");
        arcfour.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        byte[] expected = arcfour.doFinal(data);
        rc4 = new Rc4();
        rc4.initialize(key);
        // Works on a clone because data must stay unchanged as the source of the later
        // processBytes call.
        byte[] head = data.clone();
        rc4.processInPlace(head, 1000);
        assertArrayEquals(Arrays.copyOf(expected, 1000), Arrays.copyOf(head, 1000));
        // the key stream runs on across calls; the output starts at the front of the buffer
        byte[] tail = new byte[4000];
        // Input starts at offset 1000 for 4000 bytes, so the result matches the JDK output only if
        // the key stream kept its position after the first 1000 bytes.
        rc4.processBytes(data, 1000, 4000, tail);
        assertArrayEquals(Arrays.copyOfRange(expected, 1000, 5000), tail);
    }

    @Test
    public void rsaSignaturesMatchTheJdk() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        RSAPrivateCrtKey k = (RSAPrivateCrtKey) keys.getPrivate();
        // Arguments in order: modulus, public and private exponents, p, q, the two CRT exponents,
        // then the CRT coefficient.
        ECDomainParameters rsa = new ECDomainParameters(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(),
            k.getPrimeP(), k.getPrimeQ(), k.getPrimeExponentP(), k.getPrimeExponentQ(), k.getCrtCoefficient());
        byte[] data = "signed content".getBytes(StandardCharsets.US_ASCII);
        String[] algorithms = {null, "SHA1withRSA", "SHA224withRSA", "SHA256withRSA", "SHA384withRSA", "SHA512withRSA", null, null, "MD5withRSA"};
        // Ids 6 and 7 have no JDK signature name and are left out.
        for (int id : new int[] {1, 2, 3, 4, 5, 8}) {
            Signature jdk = Signature.getInstance(algorithms[id]);
            jdk.initSign(keys.getPrivate());
            jdk.update(data);
            // PKCS#1 v1.5 signatures are deterministic
            assertArrayEquals(algorithms[id], jdk.sign(), KeyStoreUtils.sign(rsa, data, id));
        }
        // a key handed in with its own random source, which blinds the private operation
        RsaEngine engine = new RsaEngine();
        // Passing true selects the private-key operation, as the modPow with the private exponent
        // below expects.
        engine.init(true, new RandomSource2(rsa, new SecureRandom()));
        // Both sides read as positive BigIntegers, so leading zero bytes in the engine's output do
        // not affect the comparison; blinding must leave the raw result unchanged.
        assertEquals(new BigInteger(1, data).modPow(k.getPrivateExponent(), k.getModulus()),
            new BigInteger(1, engine.processBlock(data, 0, data.length)));
    }
}
