/*
 * Checks the elliptic-curve arithmetic that named-curve lookups return. Each test resolves an
 * object identifier through curve(), which asks CurveRegistry and falls back to FontFinder. It
 * then multiplies, adds and encodes points, and compares the results with the JDK's EC keys and
 * ECDH agreement, with fixed multiples of a generator, with group laws on random scalars, and with
 * refusals of malformed encodings. Points may carry projective coordinates, so x() and y()
 * normalize before reading affine values. Each test builds its own curves and points, and no state
 * is shared between tests.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.KeyAgreement;

import org.junit.Test;

/**
 * Elliptic-curve arithmetic of the named curves, as the key readers look them up
 * (CurveRegistry first, then FontFinder's tables), checked against the JDK's EC provider.
 */
public class EcCurveTest {

    /**
     * Returns CurveRegistry's details for the identifier when it has them, otherwise FontFinder's.
     */
    private static CurveDetails curve(String oid) {
        ObjectIdentifier id = new ObjectIdentifier(oid);
        CurveDetails details = CurveRegistry.lookupCurve(id);
        return details != null ? details : FontFinder.findCurve(id);
    }

    private static BigInteger x(ECPoint p) {
        // Normalizes first because a point from multiply or add may hold projective coordinates
        // whose raw x is not the affine one; the field element is then returned as a non-negative
        // integer.
        return p.normalize().getAffineXCoord().toBigInteger();
    }

    private static BigInteger y(ECPoint p) {
        return p.normalize().getAffineYCoord().toBigInteger();
    }

    @Test
    public void keysAndSharedSecretsMatchTheJdk() throws Exception {
        // Each pair gives the JDK's standard name, used for key generation, and the object
        // identifier that curve() uses for the same curve.
        String[][] curves = {{"secp256r1", "1.2.840.10045.3.1.7"}, {"secp384r1", "1.3.132.0.34"}, {"secp521r1", "1.3.132.0.35"}};
        for (String[] c : curves) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(c[0]));
            // Two key pairs per curve: mine supplies the scalar d, and theirs supplies the peer
            // point for the agreement.
            KeyPair mine = generator.generateKeyPair(), theirs = generator.generateKeyPair();
            CurveDetails details = curve(c[1]);
            BigInteger d = ((ECPrivateKey) mine.getPrivate()).getS();
            ECPublicKey jdkPublic = (ECPublicKey) mine.getPublic();
            // Recomputes the public point as d times the generator, which must equal the JDK's W
            // coordinate by coordinate.
            ECPoint q = details.getG().multiply(d);
            assertEquals(c[0], jdkPublic.getW().getAffineX(), x(q));
            assertEquals(c[0], jdkPublic.getW().getAffineY(), y(q));
            // the public key's point as the X.509 encoding carries it
            byte[] spki = jdkPublic.getEncoded();
            // The uncompressed form is 0x04 followed by x and y, each padded to the field size (65
            // bytes on the 256-bit curve), and it must be exactly the tail of the JDK's
            // SubjectPublicKeyInfo encoding.
            byte[] encoded = q.getEncoded(false);
            assertArrayEquals(c[0], Arrays.copyOfRange(spki, spki.length - encoded.length, spki.length), encoded);
            // Decoding those same bytes on the looked-up curve must give q back.
            assertTrue(details.getCurve().decodePoint(encoded).equals(q));
            // ECDH: the x of d times the peer's point is the JDK's shared secret
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(mine.getPrivate());
            agreement.doPhase(theirs.getPublic(), true);
            byte[] secret = agreement.generateSecret();
            byte[] peerSpki = theirs.getPublic().getEncoded();
            // The peer's point is the tail of its encoding of the same length, since both keys lie
            // on one curve.
            ECPoint peer = details.getCurve().decodePoint(Arrays.copyOfRange(peerSpki, peerSpki.length - encoded.length, peerSpki.length));
            // The JDK returns the x coordinate as unsigned big-endian bytes, so it is read as a
            // positive BigInteger before the comparison.
            assertEquals(c[0], new BigInteger(1, secret), x(peer.multiply(d)));
        }
    }

    @Test
    public void secp256k1KnownMultiples() {
        ECPoint g = curve("1.3.132.0.10").getG();
        String[][] multiples = {
            {"2", "C6047F9441ED7D6D3045406E95C07CD85C778E4B8CEF3CA7ABAC09B95C709EE5", "1AE168FEA63DC339A3C58419466CEAEEF7F632653266D0E1236431A950CFE52A"},
            {"3", "F9308A019258C31049344F85F89D5229B531C845836F99B08601F113BCE036F9", "388F7B0F632DE8140FE337E62A37F3566500A99934C2231B6CB9FD7584B8E672"},
            {"112233445566778899", "A90CC3D3F3E146DAADFC74CA1372207CB4B725AE708CEF713A98EDD73D99EF29", "5A79D6B289610C68BC3B47F3D72F9788A26A06868B4D8E433E1E2AD76FB7DC76"},
        };
        for (String[] m : multiples) {
            // The decimal string is k and labels a failure; the two hex strings are the expected
            // affine x and y of k times G.
            ECPoint p = g.multiply(new BigInteger(m[0]));
            assertEquals(m[0], new BigInteger(m[1], 16), x(p));
            assertEquals(m[0], new BigInteger(m[2], 16), y(p));
        }
        // Doubling G and then adding G must match the dedicated tripling method.
        assertTrue(g.twice().add(g).equals(g.threeTimes()));
    }

    @Test
    public void everyNamedCurveIsAGroupOfOrderN() {
        String[] oids = {
            // SEC prime curves with classes of their own, then from the parameter tables
            "1.3.132.0.9", "1.3.132.0.10", "1.3.132.0.31", "1.3.132.0.32", "1.3.132.0.8", "1.3.132.0.28",
            "1.3.132.0.30", "1.3.132.0.33", "1.2.840.10045.3.1.1", "1.3.36.3.3.2.8.1.1.7", "1.2.250.1.223.101.256.1",
            // SEC binary curves: sect239k1, sect163r2, sect233k1, sect233r1, sect409k1, sect409r1, sect571k1, sect571r1
            "1.3.132.0.3", "1.3.132.0.15", "1.3.132.0.26", "1.3.132.0.27", "1.3.132.0.36", "1.3.132.0.37", "1.3.132.0.38", "1.3.132.0.39",
        };
        // The seed is fixed, so the scalars, and any failure they cause, repeat from run to run.
        Random random = new Random(7);
        for (String oid : oids) {
            CurveDetails details = curve(oid);
            ECPoint g = details.getG();
            BigInteger n = details.getN();
            assertTrue(oid, g.isValid());
            // Reaching infinity at n times G shows that n is a multiple of the generator's order.
            assertTrue(oid, g.multiply(n).isInfinity());
            // A scalar of bitLength(n) - 1 random bits lies below n. The sum k1 + k2 may pass n,
            // which still works because nG is infinity, so sum is (k1 + k2) mod n times G.
            BigInteger k1 = new BigInteger(n.bitLength() - 1, random), k2 = new BigInteger(n.bitLength() - 1, random);
            ECPoint p1 = g.multiply(k1), p2 = g.multiply(k2), sum = g.multiply(k1.add(k2));
            // Group laws: addition agrees with scalar multiplication, adding a point to itself
            // matches twice(), and both subtracting the point and adding its negation give
            // infinity.
            assertTrue(oid, p1.add(p2).equals(sum));
            assertTrue(oid, p1.add(p1).equals(p1.twice()));
            assertTrue(oid, p1.subtract(p1).isInfinity());
            assertTrue(oid, p1.add(p1.negate()).isInfinity());
            assertTrue(oid, sum.isValid());
            for (boolean compressed : new boolean[] {true, false}) {
                // The compressed and the uncompressed encoding must each decode back to the same
                // point.
                assertTrue(oid, details.getCurve().decodePoint(sum.getEncoded(compressed)).equals(sum));
            }
            // hybrid: 06 or 07 as the compressed form's 02 or 03, then x and y; the other type byte is refused
            byte[] hybrid = sum.getEncoded(false);
            // The compressed type byte 02 or 03 carries the parity of y; adding 4 gives the hybrid
            // type, so 03 becomes 07.
            hybrid[0] = (byte) (sum.getEncoded(true)[0] + 4);
            assertTrue(oid, details.getCurve().decodePoint(hybrid).equals(sum));
            // Flipping the low bit makes the type byte contradict the y that follows (07 becomes
            // 06), so decoding must throw.
            hybrid[0] ^= 1;
            try {
                details.getCurve().decodePoint(hybrid);
                fail(oid);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void binaryCurveClassesAgreeWithTheGenericField() {
        // sect163r2 from its own class (CurveRegistry) and as plain parameters (FontFinder)
        ObjectIdentifier oid = new ObjectIdentifier("1.3.132.0.15");
        // The same identifier goes through both lookups: CurveRegistry's class for this binary
        // curve and FontFinder's curve built from parameters.
        CurveDetails own = CurveRegistry.lookupCurve(oid), generic = FontFinder.findCurve(oid);
        BigInteger k = new BigInteger("5d1f8a3c9b27e6401d2c", 16);
        // A fixed scalar multiplied on both curves must land on the same affine point.
        assertEquals(x(generic.getG().multiply(k)), x(own.getG().multiply(k)));
        assertEquals(y(generic.getG().multiply(k)), y(own.getG().multiply(k)));
    }

    @Test
    public void lambdaPointPlusThePointWithZeroX() {
        // sect163r2: 5G plus (0, sqrt(b)), the point of order two, as CurvePoint4 and as the curve's own class
        CurveDetails details = curve("1.3.132.0.15");
        ECCurve c = details.getCurve();
        // Normalized so that its raw x and y are the affine coordinates handed to CurvePoint4.
        ECPoint p = details.getG().multiply(BigInteger.valueOf(5)).normalize();
        // With x = 0, the binary curve equation y^2 + xy = x^3 + ax^2 + b reduces to y^2 = b, so y
        // is the square root of b in the field.
        ECPoint q = c.createRawPoint(c.fromBigInteger(BigInteger.ZERO), c.getB().sqrt(), false);
        ECPoint sum = new CurvePoint4(c, p.getRawXCoord(), p.getRawYCoord(), false).add(new CurvePoint4(c, q.getRawXCoord(), q.getRawYCoord(), false));
        // The generic CurvePoint4 sum and the curve's own addition must agree on this special
        // case.
        assertTrue(sum.equals(p.add(q)));
    }

    @Test
    public void rejectsBadPointEncodings() {
        ECCurve p256 = curve("1.2.840.10045.3.1.7").getCurve();
        // A single 00 byte is the encoding of the point at infinity.
        assertTrue(p256.decodePoint(new byte[] {0}).isInfinity());
        byte[] good = curve("1.2.840.10045.3.1.7").getG().getEncoded(false);
        byte[] offCurve = good.clone();
        offCurve[offCurve.length - 1] ^= 1;
        // In order: y with its last bit flipped so the point leaves the curve, an uncompressed
        // encoding cut to 64 of its 65 bytes, infinity with a trailing byte, the unknown type byte
        // 05, and a compressed encoding cut to 32 of its 33 bytes. Each must raise
        // IllegalArgumentException.
        byte[][] bad = {offCurve, Arrays.copyOf(good, 64), new byte[] {0, 0}, new byte[] {5, 1, 2},
            Arrays.copyOf(curve("1.2.840.10045.3.1.7").getG().getEncoded(true), 32)};
        for (byte[] b : bad) {
            try {
                p256.decodePoint(b);
                fail(Arrays.toString(b));
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
