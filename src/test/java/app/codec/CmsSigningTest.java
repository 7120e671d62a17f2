/*
 * Builds one RSA key pair and a certificate for it once per class, then drives the signing code
 * with them. Key stores made in memory feed KeyBundle and KeyStoreUtils. PdfSigner signs a small
 * hand-written PDF whose /Contents slot the tests decode back into CMS SignedData and verify with
 * the JDK's Signature. A full PdfDocument is written and read back with PDFBox. For time stamps, a
 * JDK HttpServer on the loopback address plays the authority. It answers through an Authority that
 * builds either a matching RFC 3161 response or a wrong one.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Signing: a key and certificate from a PKCS#12 or JKS key store (KeyBundle), and the PDF
 * signature PdfSigner writes into a signature dictionary's /Contents, a CMS SignedData checked
 * with the JDK's signature verification.
 */
public class CmsSigningTest {

    /**
     * Set once by makeCertificate and read by every test and helper; nothing changes them
     * afterwards.
     */
    private static KeyPair keys;
    /**
     * The certificate's DER bytes, the expected output of every decoder checked here.
     */
    private static byte[] certificate;

    /** A certificate for "Test Signer" issued by "Issuer CA", signed with the JDK. */
    @BeforeClass
    public static void makeCertificate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        // The same identifier goes into the TBS signature field and the outer signatureAlgorithm,
        // which a certificate needs to match; its parameters are an explicit NULL.
        org.bouncycastle.asn1.x509.AlgorithmIdentifier sha256WithRsa = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
            new ASN1ObjectIdentifier("1.2.840.113549.1.1.11"), DERNull.INSTANCE);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(12345));
        tbs.setIssuer(new X500Name("CN=Issuer CA, O=Example"));
        tbs.setSubject(new X500Name("CN=Test Signer, E=signer@example.com, O=Example, C=DE"));
        // The start date is checked back, in milliseconds, by loadsKeyAndCertificateFromKeyStores.
        tbs.setStartDate(new Time(new Date(1700000000000L)));
        tbs.setEndDate(new Time(new Date(1900000000000L)));
        tbs.setSignature(sha256WithRsa);
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
        // The DER of the TBS part is signed by the subject's own key under a different issuer
        // name, giving SEQUENCE { tbs, algorithm, BIT STRING signature }.
        TBSCertificate toSign = tbs.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(toSign.getEncoded("DER"));
        certificate = new DERSequence(new ASN1Encodable[] {toSign, sha256WithRsa, new DERBitString(signature.sign())}).getEncoded("DER");
    }

    private static byte[] keyStore(String type, String password) throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(certificate));
        // load(null, null) starts an empty store, which KeyStore needs before entries can be set.
        KeyStore store = KeyStore.getInstance(type);
        store.load(null, null);
        // Two entries, a trusted certificate and a key with a one-certificate chain, so KeyBundle
        // must pick out the key entry; one password guards both key and store.
        store.setCertificateEntry("ca", cert);
        store.setKeyEntry("signer", keys.getPrivate(), password.toCharArray(), new java.security.cert.Certificate[] {cert});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, password.toCharArray());
        return out.toByteArray();
    }

    @Test
    public void loadsKeyAndCertificateFromKeyStores() throws Exception {
        // Both formats must give the same key, certificate and subject attributes.
        for (String type : new String[] {"PKCS12", "JKS"}) {
            KeyBundle bundle = KeyBundle.fromBytes(keyStore(type, "secret"), "secret");
            assertArrayEquals(type, keys.getPrivate().getEncoded(), bundle.getPrivateKey().getEncoded());
            assertArrayEquals(type, certificate, bundle.getCertificateHolder().getEncoded());
            assertEquals(BigInteger.valueOf(12345), bundle.getCertificateHolder().getSerialNumber());
            assertEquals(1700000000000L, bundle.getCertificateHolder().getStartDate().getTime());
            // the signer's name and e-mail for the PDF signature come from the subject
            assertEquals("Test Signer", bundle.getAttributeValue(X500Attributes.COMMON_NAME));
            assertEquals("signer@example.com", bundle.getAttributeValue(X500Attributes.EMAIL_ADDRESS_ALIAS));
            // The RSA key taken from the certificate must match the generated public key in
            // modulus and exponent.
            RsaKey publicKey = KeyStoreUtils.extractPublicKey(bundle.getCertificateHolder());
            assertEquals(((RSAPublicKey) keys.getPublic()).getModulus(), publicKey.getModulus());
            assertEquals(((RSAPublicKey) keys.getPublic()).getPublicExponent(), publicKey.getExponent());
        }
        // A wrong password gives null rather than an exception.
        assertNull(KeyBundle.fromBytes(keyStore("PKCS12", "secret"), "wrong"));
    }

    @Test
    public void readsCertificatesAndVerifiesRsaSignatures() throws Exception {
        // The MIME encoder breaks lines every 76 characters with CRLF. The first PEM drops the CRs
        // and the second keeps them, so three line styles are read.
        String base64 = java.util.Base64.getMimeEncoder().encodeToString(certificate);
        String pem = "-----BEGIN CERTIFICATE-----\n" + base64.replace("\r", "") + "\n-----END CERTIFICATE-----\n";
        String crlfPem = "-----BEGIN CERTIFICATE-----\r\n" + base64 + "\r\n-----END CERTIFICATE-----\r\n";
        // the names as the platform's X.509 provider spells them
        PkcsCertificate der = new PkcsCertificate(certificate);
        // Only containment is checked, since the provider decides the order and spelling of the
        // rest of the name.
        assertTrue(der.getSubject(), der.getSubject().contains("CN=Test Signer"));
        assertTrue(der.getIssuer(), der.getIssuer().contains("CN=Issuer CA"));
        for (String text : new String[] {base64, pem, crlfPem}) {
            PkcsCertificate read = new PkcsCertificate(text.getBytes(StandardCharsets.US_ASCII));
            assertEquals(text, der.getSubject(), read.getSubject());
            assertEquals(der.getIssuer(), read.getIssuer());
        }
        // DER or base64 text, as a time-stamp token or certificate may come
        for (byte[] bytes : new byte[][] {certificate, base64.getBytes(StandardCharsets.US_ASCII)}) {
            // readCertificate takes raw DER or its base64 text and must give back the same DER.
            CertificateHolder holder = KeyStoreUtils.readCertificate(bytes);
            assertArrayEquals(certificate, holder.getEncoded());
            assertEquals(BigInteger.valueOf(12345), holder.getSerialNumber());
        }
        // A well-formed DER SEQUENCE holding INTEGER 5 is not a certificate, so null comes back.
        assertNull(KeyStoreUtils.readCertificate(new byte[] {0x30, 0x03, 0x02, 0x01, 0x05}));

        byte[] data = "signed content".getBytes(StandardCharsets.US_ASCII);
        CertificateHolder signer = new CertificateHolder(certificate);
        // Index 0 is empty so array indexes match verifySignature's ids, 1 for SHA-1 through 5 for
        // SHA-512.
        String[] algorithms = {null, "SHA1withRSA", "SHA224withRSA", "SHA256withRSA", "SHA384withRSA", "SHA512withRSA"};
        for (int id = 1; id <= 5; id++) {
            Signature jdk = Signature.getInstance(algorithms[id]);
            jdk.initSign(keys.getPrivate());
            jdk.update(data);
            byte[] signature = jdk.sign();
            assertTrue(algorithms[id], KeyStoreUtils.verifySignature(signer, id, data, signature));
            // id % 5 + 1 is the next id around the cycle (1 to 2, 5 to 1), so a different hash is
            // always tried. Next come changed data, then one flipped bit in the middle of the
            // signature.
            assertFalse(algorithms[id], KeyStoreUtils.verifySignature(signer, id % 5 + 1, data, signature));
            assertFalse(algorithms[id], KeyStoreUtils.verifySignature(signer, id, "signed Content".getBytes(StandardCharsets.US_ASCII), signature));
            signature[signature.length / 2] ^= 1;
            assertFalse(algorithms[id], KeyStoreUtils.verifySignature(signer, id, data, signature));
        }
    }

    /**
     * The signature dictionary starts with /ByteRange right after HEAD, so the 30 characters that
     * follow are the slot the signer fills with the range.
     */
    private static final String HEAD = "%PDF-1.4\r\n1 0 obj\r\n<</Type /Catalog>>\r\nendobj\r\n5 0 obj\r\n<</ByteRange ";

    /** A PDF with signature dictionary 5 as the engine writes it: ByteRange slot, /Contents of 16000 zero bytes. */
    private static byte[] unsignedPdf() {
        StringBuilder sb = new StringBuilder(HEAD);
        // 32000 hex zeros hold 16000 bytes, the room the CMS must fit in. HEAD is 69 characters,
        // so '<' lands at 109 and '>' at 32110.
        sb.append(" ".repeat(30)).append("/Contents <").append("0".repeat(32000)).append(">/Type /Sig>>\r\nendobj\r\n%%EOF\r\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The SignedData of the CMS in the /Contents hex string of a signed PDF. */
    private static ASN1Sequence signedData(byte[] signed) throws Exception {
        String text = new String(signed, StandardCharsets.US_ASCII);
        // "/Contents <" is 11 characters, so adding 10 points at the '<' itself, and the hex
        // digits start one further.
        int lt = text.indexOf("/Contents <") + 10;
        byte[] cms = new byte[16000];
        for (int i = 0; i < cms.length; i++) {
            // Two hex digits per byte; zero padding after the CMS stays in the array, but
            // readObject stops at the end of the first object.
            cms[i] = (byte) Integer.parseInt(text.substring(lt + 1 + 2 * i, lt + 3 + 2 * i), 16);
        }
        ASN1Sequence contentInfo = (ASN1Sequence) new ASN1InputStream(cms).readObject();
        assertEquals("1.2.840.113549.1.7.2", contentInfo.getObjectAt(0).toString());
        // ContentInfo holds its content under explicit [0]; getBaseObject strips the tag to leave
        // the SignedData SEQUENCE.
        return ASN1Sequence.getInstance(((ASN1TaggedObject) contentInfo.getObjectAt(1)).getBaseObject());
    }

    @Test
    public void signsPdfWithDetachedDigestInCms() throws Exception {
        KeyBundle bundle = KeyBundle.fromBytes(keyStore("PKCS12", "secret"), "secret");
        // PdfSigner's ids count from 0 in this order, unlike verifySignature's, which start at 1
        // with SHA-1.
        String[][] digests = {{"SHA-1", "SHA1withRSA"}, {"SHA-256", "SHA256withRSA"}, {"SHA-384", "SHA384withRSA"}, {"SHA-512", "SHA512withRSA"}, {"MD5", "MD5withRSA"}};
        for (int id = 0; id < digests.length; id++) {
            ByteBuffer2 pdf = new ByteBuffer2();
            pdf.write(unsignedPdf());
            // null asks for no time stamp; signTimeStamped passes settings in this place.
            PdfSigner.sign(pdf, 5, bundle, id, null);
            byte[] signed = pdf.toByteArray();
            String text = new String(signed, StandardCharsets.US_ASCII);

            // the byte range covers everything but the hex string of /Contents
            int lt = text.indexOf("/Contents <") + 10, gt = lt + 32001;
            assertEquals('>', text.charAt(gt));
            // The first part ends just before '<'; the second starts after '>' and runs to the
            // end. For the 32140-byte file that is [0 109 32111 29].
            String range = "[0 " + lt + " " + (gt + 1) + " " + (signed.length - gt - 1) + "]";
            // The range is written space-padded into the 30-character slot, so it is trimmed
            // before comparing.
            assertEquals(range, text.substring(HEAD.length(), HEAD.length() + 30).trim());
            // covered joins the two parts, exactly the bytes the range names.
            ByteArrayOutputStream covered = new ByteArrayOutputStream();
            covered.write(signed, 0, lt);
            covered.write(signed, gt + 1, signed.length - gt - 1);

            ASN1Sequence signedData = signedData(signed);
            // detached (adbe.pkcs7.detached): no encapsulated content, the covered bytes are signed
            ASN1Sequence encapsulated = (ASN1Sequence) signedData.getObjectAt(2);
            // A detached signature's encapsulated content info holds only its content type, with
            // no eContent.
            assertEquals(1, encapsulated.size());
            byte[] content = covered.toByteArray();
            // certificates is implicit [0], so the SET is read with explicit false; its first
            // entry must be the signer's certificate.
            ASN1Set certificates = ASN1Set.getInstance((ASN1TaggedObject) signedData.getObjectAt(3), false);
            assertArrayEquals(certificate, certificates.getObjectAt(0).toASN1Primitive().getEncoded("DER"));

            // SignerInfo runs version, sid, digestAlgorithm, [0] signedAttrs, signatureAlgorithm,
            // signature, so the attributes are at 3 and the signature at 5.
            ASN1Sequence signerInfo = (ASN1Sequence) ((ASN1Set) signedData.getObjectAt(4)).getObjectAt(0);
            ASN1Set signedAttributes = ASN1Set.getInstance((ASN1TaggedObject) signerInfo.getObjectAt(3), false);
            byte[] messageDigest = null;
            for (ASN1Encodable attribute : signedAttributes) {
                ASN1Sequence pair = (ASN1Sequence) attribute;
                // The messageDigest attribute must hold the hash of the covered bytes; its value
                // is a SET of one OCTET STRING.
                if (pair.getObjectAt(0).toString().equals("1.2.840.113549.1.9.4")) {
                    messageDigest = ASN1OctetString.getInstance(((ASN1Set) pair.getObjectAt(1)).getObjectAt(0)).getOctets();
                }
            }
            assertArrayEquals(digests[id][0], MessageDigest.getInstance(digests[id][0]).digest(content), messageDigest);
            Signature verifier = Signature.getInstance(digests[id][1]);
            verifier.initVerify(keys.getPublic());
            // The RSA signature covers the signed attributes encoded with the SET tag, not the
            // implicit [0] they carry inside SignerInfo. Verifying it ties the key to the digest
            // of the PDF bytes.
            verifier.update(signedAttributes.getEncoded("DER"));
            assertTrue(digests[id][1], verifier.verify(ASN1OctetString.getInstance(signerInfo.getObjectAt(5)).getOctets()));
        }
    }

    @Test
    public void signsTheSignatureFieldOfAWrittenPdf() throws Exception {
        KeyBundle bundle = KeyBundle.fromBytes(keyStore("PKCS12", "secret"), "secret");
        // The signature settings hold the key bundle, reason and location; PDFBox reads the reason
        // and location back below.
        WriterSettings settings = new WriterSettings(DefaultGraphicsFactory.getInstance());
        settings.setSignature(new FontEntry2(bundle, "Approved", "Berlin", CalendarDate.now(), 1, null));
        ByteBuffer2 out = new ByteBuffer2();
        PdfDocument doc = new PdfDocument(out, settings);
        // One empty page gives the writer a document to add its signature field to.
        doc.beginPage(FloatPairUtil.packFloats(300f, 200f));
        doc.endPage();
        doc.close();
        byte[] pdf = out.toByteArray();
        try (PDDocument read = Loader.loadPDF(pdf)) {
            assertEquals(1, read.getSignatureFields().size());
            PDSignature signature = read.getLastSignatureDictionary();
            // Name and contact come from the certificate subject's CN and E, not from the
            // settings.
            assertEquals("Test Signer", signature.getName());
            assertEquals("signer@example.com", signature.getContactInfo());
            assertEquals("Approved", signature.getReason());
            assertEquals("Berlin", signature.getLocation());
            // the byte range covers the whole file but the /Contents string, whose CMS holds its digest
            int[] range = signature.getByteRange();
            assertEquals(0, range[0]);
            // The second part ends at the file's last byte, so nothing after the signature is left
            // out.
            assertEquals(pdf.length, range[2] + range[3]);
            assertEquals("adbe.pkcs7.detached", signature.getSubFilter());
            ASN1Sequence signedData = signedData(pdf);
            assertEquals(1, ((ASN1Sequence) signedData.getObjectAt(2)).size());
            ASN1Sequence signerInfo = (ASN1Sequence) ((ASN1Set) signedData.getObjectAt(4)).getObjectAt(0);
            // getSignedContent joins the two parts of the range. Its SHA-256, as an OCTET STRING,
            // must appear among the signed attributes, so this path hashes with SHA-256.
            assertTrue(ASN1Set.getInstance((ASN1TaggedObject) signerInfo.getObjectAt(3), false).toString()
                .contains(new DEROctetString(MessageDigest.getInstance("SHA-256").digest(signature.getSignedContent(pdf))).toString()));
        }
    }

    /**
     * Varargs shorthand for a DER SEQUENCE, used to build the time-stamp response by hand.
     */
    private static ASN1Sequence sequence(ASN1Encodable... items) {
        return new DERSequence(items);
    }

    /**
     * An RFC 3161 response for the request: granted, with a token whose TSTInfo carries the
     * request's message imprint and whose signer has a signing-certificate-v2 attribute.
     */
    private static byte[] timeStampResponse(byte[] request) throws Exception {
        // Element 1 of the TimeStampReq is its messageImprint, copied unchanged so the token
        // answers exactly the hash that was sent.
        ASN1Sequence messageImprint = (ASN1Sequence) ((ASN1Sequence) ASN1Sequence.fromByteArray(request)).getObjectAt(1);
        ASN1ObjectIdentifier sha256 = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1");
        // TSTInfo runs version, policy, messageImprint, serialNumber, genTime. The fixed time
        // keeps the response identical each time it is built for the same request.
        byte[] tstInfo = sequence(new ASN1Integer(1), new ASN1ObjectIdentifier("1.2.3.4.1"), messageImprint,
            new ASN1Integer(777), new DERGeneralizedTime("20240305140709Z")).getEncoded("DER");
        ASN1Sequence sha256Algorithm = sequence(sha256, DERNull.INSTANCE);
        // DERSet sorts the attributes into DER order, and the signature below is over that same
        // encoding. They are the content type naming TSTInfo, the messageDigest of tstInfo, and
        // the signing-certificate-v2. Its nested SEQUENCEs hold the certificate's SHA-256, with
        // the hash algorithm left at its default.
        DERSet signedAttributes = new DERSet(new ASN1Encodable[] {
            sequence(new ASN1ObjectIdentifier("1.2.840.113549.1.9.3"), new DERSet(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.1.4"))),
            sequence(new ASN1ObjectIdentifier("1.2.840.113549.1.9.4"), new DERSet(new DEROctetString(MessageDigest.getInstance("SHA-256").digest(tstInfo)))),
            sequence(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.47"), new DERSet(sequence(sequence(sequence(
                new DEROctetString(MessageDigest.getInstance("SHA-256").digest(certificate))))))),
        });
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(signedAttributes.getEncoded("DER"));
        // The signer is named by the test certificate's issuer and serial number, and the same
        // test key signs.
        ASN1Sequence issuerAndSerial = sequence(new X500Name("CN=Issuer CA, O=Example"), new ASN1Integer(12345));
        ASN1Sequence signerInfo = sequence(new ASN1Integer(1), issuerAndSerial, sha256Algorithm, new DERTaggedObject(false, 0, signedAttributes),
            sequence(new ASN1ObjectIdentifier("1.2.840.113549.1.1.11"), DERNull.INSTANCE), new DEROctetString(signature.sign()));
        // SignedData version 3, since the content is not plain data. The TSTInfo is embedded as an
        // OCTET STRING under explicit [0], and no certificates are included.
        ASN1Sequence signedData = sequence(new ASN1Integer(3), new DERSet(sha256Algorithm),
            sequence(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.1.4"), new DERTaggedObject(true, 0, new DEROctetString(tstInfo))),
            new DERSet(signerInfo));
        ASN1Sequence token = sequence(new ASN1ObjectIdentifier("1.2.840.113549.1.7.2"), new DERTaggedObject(true, 0, signedData));
        // TimeStampResp is a status SEQUENCE holding 0, then the token as its second element.
        return sequence(sequence(new ASN1Integer(0)), token).getEncoded("DER");
    }

    /** A time-stamping authority's answer to a request. */
    private interface Authority {
        /**
         * Tests pass a lambda or method reference; an exception thrown here becomes an HTTP 500
         * reply.
         */
        byte[] answer(byte[] request) throws Exception;
    }

    /** Signs the test PDF, time-stamped by a local authority; the requests it got go to received. */
    private static ByteBuffer2 signTimeStamped(Authority authority, ByteArrayOutputStream received) throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress for the url; the
        // server listens only on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tsa", exchange -> {
            try {
                byte[] request = exchange.getRequestBody().readAllBytes();
                // The raw request is stored before answer runs, so a later change to the array by
                // answer does not reach received.
                received.write(request);
                byte[] response = authority.answer(request);
                exchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
                exchange.sendResponseHeaders(200, response.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response);
                }
            } catch (Exception e) {
                // -1 sends the 500 reply with no body.
                exchange.sendResponseHeaders(500, -1);
            }
        });
        // The server must be running before sign, which contacts it while signing.
        server.start();
        try {
            ByteBuffer2 pdf = new ByteBuffer2();
            pdf.write(unsignedPdf());
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tsa";
            // Id 1 is SHA-256 in PdfSigner's order; the settings carry the authority's url, two
            // nulls and a TimeSpan.
            PdfSigner.sign(pdf, 5, KeyBundle.fromBytes(keyStore("PKCS12", "secret"), "secret"), 1,
                new TimeStampRequestSettings(url, null, null, new TimeSpan(100000000L)));
            return pdf;
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void timeStampsTheSignatureAtTheAuthority() throws Exception {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        ByteBuffer2 pdf = signTimeStamped(CmsSigningTest::timeStampResponse, received);

        // the authority was asked to stamp the SHA-256 of the signature value
        ASN1Sequence signerInfo = (ASN1Sequence) ((ASN1Set) signedData(pdf.toByteArray()).getObjectAt(4)).getObjectAt(0);
        byte[] signatureValue = ASN1OctetString.getInstance(signerInfo.getObjectAt(5)).getOctets();
        ASN1Sequence request = (ASN1Sequence) ASN1Sequence.fromByteArray(received.toByteArray());
        byte[] imprint = ASN1OctetString.getInstance(((ASN1Sequence) request.getObjectAt(1)).getObjectAt(1)).getOctets();
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(signatureValue), imprint);
        // and its token is the signer's unsigned time-stamp attribute
        ASN1Sequence attribute = (ASN1Sequence) ASN1Set.getInstance((ASN1TaggedObject) signerInfo.getObjectAt(6), false).getObjectAt(0);
        assertEquals("1.2.840.113549.1.9.16.2.14", attribute.getObjectAt(0).toString());
        // Rebuilding the response from the received request gives the same bytes, since genTime is
        // fixed and SHA256withRSA with PKCS#1 v1.5 padding is deterministic. Its second element is
        // the token, which must be embedded unchanged.
        assertArrayEquals(((ASN1Sequence) ASN1Sequence.fromByteArray(timeStampResponse(received.toByteArray()))).getObjectAt(1).toASN1Primitive().getEncoded("DER"),
            ((ASN1Set) attribute.getObjectAt(1)).getObjectAt(0).toASN1Primitive().getEncoded("DER"));
    }

    @Test
    public void refusesTimeStampsThatDoNotAnswerTheRequest() throws Exception {
        Authority[] wrong = {
            // a token for another imprint: the request's last hash byte (before certReq's 3 bytes) changed
            request -> {
                // The changed imprint goes into the token, while the signer still expects the one
                // it sent.
                request[request.length - 4] ^= 1;
                return timeStampResponse(request);
            },
            // granted, but no token
            request -> sequence(sequence(new ASN1Integer(0))).getEncoded("DER"),
        };
        // Each wrong answer must make sign throw TimeStampValidationException; fail's
        // AssertionError is not caught, so a signing that succeeds fails the test.
        for (Authority authority : wrong) {
            try {
                signTimeStamped(authority, new ByteArrayOutputStream());
                fail();
            } catch (TimeStampValidationException expected) {
            }
        }
    }
}
