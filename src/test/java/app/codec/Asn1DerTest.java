/*
 * Tests the DER engine by round trip: Bouncy Castle encodes each value,
 * Asn1Primitive2.fromByteArray parses it, and the result must write back the same bytes. Cases
 * cover integer sign bytes, object identifier arcs, string types, tagging, long lengths, SET order
 * and BER indefinite length. Truncated input must raise IOException. A last test parses a
 * DigestBuilder time-stamp request with Bouncy Castle and checks its fields.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERT61String;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.DERVisibleString;
import org.junit.Test;

/**
 * DER: values parsed by the engine (Asn1Primitive2.fromByteArray) and written back byte for
 * byte, against encodings made by Bouncy Castle's ASN.1 classes; the RFC 3161 time-stamp request.
 */
public class Asn1DerTest {

    /**
     * Bouncy Castle's DER is the expected output; the value's toString names the failing case.
     */
    private static void assertRoundTrip(ASN1Encodable value) throws IOException {
        byte[] der = value.toASN1Primitive().getEncoded("DER");
        assertArrayEquals(value.toString(), der, Asn1Primitive2.fromByteArray(der).getEncoded());
    }

    @Test
    public void parsesAndWritesBackDer() throws Exception {
        // -129 needs content bytes FF 7F, and 128 needs a leading 00 to stay positive. In 2.999
        // the first arcs merge into 2*40+999 = 1079, two base-128 bytes, and 1234567890123 is
        // wider than an int. A 200-byte string has length bytes 81 C8, a 70000-byte one 83 01 11
        // 70, and tag 200 takes the high-tag-number form.
        ASN1Encodable[] values = {
            new ASN1Integer(0), new ASN1Integer(-129), new ASN1Integer(128), new ASN1Integer(new BigInteger("-123456789012345678901234567890")),
            ASN1Boolean.TRUE, ASN1Boolean.FALSE, DERNull.INSTANCE, new ASN1Enumerated(0), new ASN1Enumerated(300),
            new ASN1ObjectIdentifier("1.2.840.113549.1.1.11"), new ASN1ObjectIdentifier("2.999.1234567890123.5"),
            new DERUTF8String("Grüße 😀"), new DERPrintableString("Hello 1"), new DERIA5String("a@b.c"),
            new DERBMPString("日本語"), new DERT61String("abc"), new DERVisibleString("vis"),
            new DEROctetString(new byte[] {1, 2, 3}), new DERBitString(new byte[] {(byte) 0xa8}, 3), new DERBitString(new byte[0]),
            new DERUTCTime("240305140709Z"), new DERGeneralizedTime("20240305140709.123Z"),
            new DERTaggedObject(true, 0, new ASN1Integer(7)), new DERTaggedObject(false, 1, new DEROctetString(new byte[] {9})),
            new DERTaggedObject(false, 2, new DERSequence(new ASN1Integer(1))), new DERTaggedObject(true, 200, new ASN1Integer(1)),
            new DEROctetString(new byte[200]), new DEROctetString(new byte[70000]),
        };
        ASN1EncodableVector all = new ASN1EncodableVector();
        for (ASN1Encodable value : values) {
            assertRoundTrip(value);
            all.add(value);
        }
        // All values again, nested in one SEQUENCE, so constructed lengths sum every type, the
        // 70000-byte string included.
        assertRoundTrip(new DERSequence(all));
        // a SET is written in DER order whatever order it is given in
        assertRoundTrip(new DERSet(new ASN1Encodable[] {new ASN1Integer(300), new ASN1Integer(2), new DEROctetString(new byte[] {1})}));
        // getId must give back the dotted text, with the arc beyond int range intact.
        assertEquals("2.999.1234567890123.5",
            ((ObjectIdentifier) Asn1Primitive2.fromByteArray(new ASN1ObjectIdentifier("2.999.1234567890123.5").getEncoded())).getId());
        // BER indefinite length is read and written as DER
        assertArrayEquals(new byte[] {0x30, 0x03, 0x02, 0x01, 0x05},
            Asn1Primitive2.fromByteArray(new byte[] {0x30, (byte) 0x80, 0x02, 0x01, 0x05, 0x00, 0x00}).getEncoded("DER"));
    }

    @Test
    public void utf8StringsDecodeToTheirText() throws Exception {
        // four-byte sequences led by F0 (plane 1) and F4 (plane 16)
        String text = "Grüße 😀 \uDBFF\uDFFD";
        // The text also has two-byte sequences (ü, ß); getString must turn each four-byte one into
        // a surrogate pair.
        assertEquals(text, ((ByteString) Asn1Primitive2.fromByteArray(new DERUTF8String(text).getEncoded())).getString());
    }

    @Test
    public void rejectsTruncatedInput() {
        // Each input is cut short. A SEQUENCE declares 5 content bytes but has 2, an INTEGER's
        // long form announces 4 length bytes but has 1, and an OCTET STRING tag has no length.
        byte[][] bad = {{0x30, 0x05, 0x02, 0x01}, {0x02, (byte) 0x84, 0x7f}, {0x04}};
        for (byte[] b : bad) {
            try {
                Asn1Primitive2.fromByteArray(b);
                // fail throws AssertionError, which the IOException catch does not take, so a
                // successful parse fails the test and names the bytes.
                fail(java.util.Arrays.toString(b));
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void writesTimeStampRequest() throws Exception {
        byte[] imprint = MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2, 3});
        DigestBuilder builder = new DigestBuilder();
        // After requestCertificate the request must have exactly three fields, so no nonce or
        // policy is written.
        builder.requestCertificate();
        KeyInfo request = builder.buildRequest("2.16.840.1.101.3.4.2.1", imprint);
        // TimeStampReq ::= SEQUENCE { version 1, messageImprint, certReq TRUE }
        ASN1Sequence req = (ASN1Sequence) new ASN1InputStream(request.getEncoded()).readObject();
        assertEquals(3, req.size());
        assertEquals(BigInteger.ONE, ((ASN1Integer) req.getObjectAt(0)).getValue());
        ASN1Sequence messageImprint = (ASN1Sequence) req.getObjectAt(1);
        // messageImprint is SEQUENCE { AlgorithmIdentifier, OCTET STRING }; the identifier's first
        // element is its OID.
        assertEquals("2.16.840.1.101.3.4.2.1", ((ASN1Sequence) messageImprint.getObjectAt(0)).getObjectAt(0).toString());
        assertArrayEquals(imprint, ((ASN1OctetString) messageImprint.getObjectAt(1)).getOctets());
        assertTrue(((ASN1Boolean) req.getObjectAt(2)).isTrue());
        assertArrayEquals(imprint, request.getHashedMessage());
        assertEquals("2.16.840.1.101.3.4.2.1", request.getHashAlgorithm().getId());
    }
}
