/*
 * Holds object identifiers as interface constants, so each is implicitly public, static and final
 * and is built once when the interface is initialized. Each identifier is derived from a parent
 * with branch and fields initialize in declaration order, so rsadsi, pkcs1, pkcs7, pkcs9 and the
 * two S/MIME arcs must stay above the identifiers built from them.
 */
package app.codec;

/**
 * PKCS #1, #7 and #9 object identifiers (RSA Data Security arc 1.2.840.113549) used by the
 * signing code: algorithms, CMS content types and CMS / PKCS #9 attribute types.
 */
public interface ModeTable {
    ObjectIdentifier rsadsi = new ObjectIdentifier("1.2.840.113549");
    /**
     * pkcs1 is 1.2.840.113549.1.1, so rsaOid is 1.2.840.113549.1.1.1 and sha1WithRSAEncryption is
     * 1.2.840.113549.1.1.5.
     */
    ObjectIdentifier pkcs1 = rsadsi.branch("1.1");
    ObjectIdentifier pkcs7 = rsadsi.branch("1.7");
    ObjectIdentifier pkcs9 = rsadsi.branch("1.9");
    /**
     * These are the S/MIME attribute arc 1.2.840.113549.1.9.16.2 and content-type arc
     * 1.2.840.113549.1.9.16.1. For example, SIGNING_CERTIFICATE_V2 below is
     * 1.2.840.113549.1.9.16.2.47.
     */
    ObjectIdentifier smimeAttributes = pkcs9.branch("16.2");
    ObjectIdentifier smimeContentTypes = pkcs9.branch("16.1");

    /** rsaEncryption */
    ObjectIdentifier rsaOid = pkcs1.branch("1");
    /** PKCS #1 signature algorithms */
    ObjectIdentifier md2WithRSAEncryption = pkcs1.branch("2");
    ObjectIdentifier md4WithRSAEncryption = pkcs1.branch("3");
    ObjectIdentifier md5WithRSAEncryption = pkcs1.branch("4");
    ObjectIdentifier sha1WithRSAEncryption = pkcs1.branch("5");
    /** id-RSASSA-PSS */
    ObjectIdentifier rsassaPss = pkcs1.branch("10");
    /** dhKeyAgreement (PKCS #3) */
    ObjectIdentifier dhKeyAgreement = rsadsi.branch("1.3.1");
    /**
     * md5 sits under the digest-algorithm arc of rsadsi rather than under PKCS #1, giving
     * 1.2.840.113549.2.5.
     */
    ObjectIdentifier md5 = rsadsi.branch("2.5");
    /** des-EDE3-CBC and id-alg-CMS3DESwrap */
    ObjectIdentifier desEde3Cbc = rsadsi.branch("3.7");
    /**
     * Built from pkcs9 rather than from rsadsi, giving 1.2.840.113549.1.9.16.3.6.
     */
    ObjectIdentifier cms3DesWrap = pkcs9.branch("16.3.6");

    /** CMS content types */
    ObjectIdentifier data = pkcs7.branch("1");
    ObjectIdentifier signedData = pkcs7.branch("2");
    ObjectIdentifier envelopedData = pkcs7.branch("3");
    ObjectIdentifier signedAndEnvelopedData = pkcs7.branch("4");
    ObjectIdentifier digestedData = pkcs7.branch("5");
    ObjectIdentifier encryptedData = pkcs7.branch("6");
    /**
     * The later content types sit under smimeContentTypes rather than pkcs7; for example,
     * authEnvelopedData is 1.2.840.113549.1.9.16.1.23.
     */
    ObjectIdentifier authenticatedData = smimeContentTypes.branch("2");
    ObjectIdentifier compressedData = smimeContentTypes.branch("9");
    ObjectIdentifier authEnvelopedData = smimeContentTypes.branch("23");
    ObjectIdentifier timestampedData = smimeContentTypes.branch("31");

    /** PKCS #9 attributes: emailAddress, unstructuredName, unstructuredAddress */
    ObjectIdentifier emailAddress = pkcs9.branch("1");
    ObjectIdentifier unstructuredName = pkcs9.branch("2");
    ObjectIdentifier unstructuredAddress = pkcs9.branch("8");

    /** CMS attributes: contentType, messageDigest, signingTime, counterSignature, contentHint,
     * cmsAlgorithmProtect */
    ObjectIdentifier CONTENT_TYPE = pkcs9.branch("3");
    ObjectIdentifier MESSAGE_DIGEST = pkcs9.branch("4");
    ObjectIdentifier SIGNING_TIME = pkcs9.branch("5");
    ObjectIdentifier COUNTER_SIGNATURE = pkcs9.branch("6");
    ObjectIdentifier CONTENT_HINT = smimeAttributes.branch("4");
    ObjectIdentifier ALGORITHM_PROTECTION = pkcs9.branch("52");

    /** ESS signingCertificate, signingCertificateV2; signatureTimeStampToken */
    ObjectIdentifier SIGNING_CERTIFICATE = smimeAttributes.branch("12");
    ObjectIdentifier SIGNING_CERTIFICATE_V2 = smimeAttributes.branch("47");
    ObjectIdentifier TIME_STAMP_TOKEN = smimeAttributes.branch("14");
}
