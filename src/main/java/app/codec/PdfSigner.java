/*
 * Embeds a CMS signature into a PDF held in a ByteChannel whose signature dictionary already has
 * space reserved for it. sign finds that dictionary by scanning bytes and writes a ByteRange array
 * that covers everything except a 32000-character gap. It then reads those two ranges and signs
 * them with RSA over the chosen digest. If settings are given, addTimeStamps calls
 * requestTimeStampToken for each signer's signature. writeContents then writes the zero-padded
 * signature as hex into the gap, and sign leaves the channel at the position it found it.
 */
package app.codec;

import java.io.InputStream;
import java.util.ArrayList;

final class PdfSigner {

    private static TimeStampToken2 requestTimeStampToken(
            byte[] content, TimeStampRequestSettings timeStampRequestSettings) throws Exception
    {
        byte[] contentData = content;

        // The imprint sent to the authority is computed from the raw bytes here, and the reply's
        // hash value is later compared against this same digest.
        contentData = DeflateUtil.computeDigest(3, contentData, contentData.length);

        DigestBuilder builder = new DigestBuilder();

        builder.requestCertificate();

        KeyInfo keyInfo = builder.buildRequest(ReservedKeys.SHA256.getId(),contentData);

        // The reply stream is closed in the finally block whether validation passes or throws.
        InputStream tspResponse = FontResources.postData(keyInfo.getEncoded(),
                                            timeStampRequestSettings.getServerUrl(),
                                            "application/timestamp-query",
                                            timeStampRequestSettings.getUserName(),
                                            timeStampRequestSettings.getPassword(),
                                            timeStampRequestSettings.getTimeout());

        try {
            TimeStampResponse response = new TimeStampResponse(tspResponse);

            TimeStampToken2 token = response.getToken();

            if (token != null) {
                TimeStampInfo tsti = token.getInfo();

                // A nonce is checked only when the request carried one.
                if (keyInfo.getNonce() != null && !keyInfo.getNonce().equals(tsti.getNonce())) {
                    throw new TimeStampValidationException("response contains wrong nonce value.");
                }

                // statuses 0 and 1 mean the request was granted
                if (response.getStatus() != 0 &&
                        response.getStatus() != 1) {
                    throw new TimeStampValidationException("time stamp token found in failed request.");
                }

                // The token must stamp exactly the digest that was sent, with the same algorithm,
                // or it answers a different request.
                if (!HashUtil.areEqual(keyInfo.getHashedMessage(),tsti.getHashValue())) {
                    throw new TimeStampValidationException("response for different message imprint digest.");
                }

                if (!tsti.getHashAlgorithm().equals(keyInfo.getHashAlgorithm())) {
                    throw new TimeStampValidationException("response for different message imprint algorithm.");
                }

                // Either version of the signing-certificate attribute is accepted, but at least
                // one must be present.
                TwoPartSequence signingCertificateAttribute = token.getSignedAttributes().getFirst(ModeTable.SIGNING_CERTIFICATE);
                TwoPartSequence signingCertificateV2Attribute = token.getSignedAttributes().getFirst(ModeTable.SIGNING_CERTIFICATE_V2);

                if (signingCertificateAttribute == null && signingCertificateV2Attribute == null) {
                    throw new TimeStampValidationException("no signing certificate attribute present.");
                }

                // The policy is compared only when the request named one.
                if (keyInfo.getReqPolicy() != null) {
                    if (!keyInfo.getReqPolicy().equals(tsti.getPolicy())) {
                        throw new TimeStampValidationException("TSA policy wrong for request.");
                    }
                }
            }
            else if (response.getStatus() == 0 || response.getStatus() == 1) {
                // Without a token, a granted status (0 or 1) is an error; any other status falls
                // through and null is returned.
                throw new TimeStampValidationException("no time stamp token found and one expected.");
            }

            return response.getToken();
        } finally {
            if (tspResponse != null) {
                tspResponse.close();
            }
        }
    }

    /**
     * Scans byte by byte for "\r\n{n} 0 obj\r\n", where n is objectNumber. It stops at the first
     * match that has "Contents" at the fixed offset after it. readBytes stays 0 when nothing
     * matches.
     */
    public static void sign(ByteChannel stream, int objectNumber, KeyBundle certificate, int signatureDigest, TimeStampRequestSettings timeStampRequestSettings) throws Exception {
        // The search always starts at byte 0; the saved position is restored before the ByteRange
        // write and again at the end.
        long position = stream.getPosition();
        stream.setPosition(0);
        String signObjSig = StringUtils5.format("\r\n{0} 0 obj\r\n", objectNumber);

        byte[] nameBuffer = new byte[8];
        byte[] contentsName = Charset2.getAscii().encodeString("Contents");
        byte[] pdfSig = Charset2.getAscii().encodeString(signObjSig);
        byte[] pdfSigBuffer = new byte[pdfSig.length];

        // At most 16000 signature bytes fit, since each becomes two hex digits in the
        // 32000-character gap.
        int signatureReservedSize = 16000;
        // Fixed widths skip from the object header to the name Contents: 13 + lengthHead + endObj
        // bytes, then contentsLength more to reach the gap start; contentsSize adds 2 bytes past
        // the hex digits.
        int lengthHead = 30;
        int endObj = 1;
        int contentsLength = 9;
        int contentsSize = 2;
        int readBytes = 0;
        boolean contentsFound = false;

        int offset = 0;
        while (offset < stream.getLength() - pdfSig.length && !contentsFound) {
            stream.setPosition(offset);
            stream.read(pdfSigBuffer, 0, pdfSigBuffer.length);

            if (pdfSig.length == pdfSigBuffer.length &&
                    ArrayUtils3.prefixEquals(pdfSig, pdfSigBuffer, pdfSig.length)) {
                // Example: for object 5 the header is 11 bytes, so a match at offset 1000 gives
                // 1000+11+13+30+1 = 1055, and after Contents readBytes becomes 1064.
                readBytes = offset + pdfSigBuffer.length +
                        13 + lengthHead + endObj;

                stream.setPosition(readBytes);
                stream.read(nameBuffer, 0, nameBuffer.length);
                if (contentsName.length == nameBuffer.length &&
                        ArrayUtils3.prefixEquals(contentsName, nameBuffer, contentsName.length)) {
                    contentsFound = true;
                    readBytes += contentsLength;
                } else {
                    // A header without Contents at the expected offset is not the signature
                    // dictionary, so scanning resumes at the next byte.
                    readBytes = 0;
                    stream.setPosition(offset);
                }
            }
            offset++;
        }

        // With readBytes 1064 this is 1064+32000+2 = 33066, so the ranges are [0,1064) and 33066
        // to the end; the rectangle holds start, length, start, length.
        float signatureValueTagSize = readBytes + 32000 + contentsSize;

        FloatRectangle placements = new FloatRectangle(0, readBytes,
                signatureValueTagSize,
                stream.getLength() - signatureValueTagSize);

        stream.setPosition(position);
        // The ByteRange text overwrites bytes 40 before readBytes, inside the first range, so it
        // must be written before the ranges are read and hashed.
        int byteRangeOffset = (int) placements.getY() - 40;
        long p = stream.getPosition();
        String placementsStr = StringUtils5.format("[{0} {1} {2} {3}]", (int) placements.getLeft(), (int) placements.getY(), (int) placements.getWidth(), (int) placements.getHeight());
        placementsStr = StringUtils5.padRight30(placementsStr);

        // The characters are ASCII digits, brackets and spaces, so casting each char to a byte is
        // exact.
        byte[] placementsByte = new byte[placementsStr.length()];
        for (int i = 0; i < placementsStr.length(); i++) {
            placementsByte[i] = (byte) placementsStr.charAt(i);
        }

        stream.setPosition(byteRangeOffset);
        stream.write(placementsByte, 0, placementsByte.length);
        stream.setPosition(p);

        position = stream.getPosition();
        // pt1 is everything before the gap and pt2 everything after it; their concatenation is
        // exactly what gets signed.
        byte[] pt1 = new byte[(int) placements.getY()];
        byte[] pt2 = new byte[(int) placements.getHeight()];
        stream.setPosition((int) placements.getLeft());
        stream.read(pt1, 0, pt1.length);
        stream.setPosition((int) placements.getWidth());
        stream.read(pt2, 0, pt2.length);

        byte[] content = new byte[pt1.length + pt2.length];
        System.arraycopy(pt1, 0, content, 0, pt1.length);
        System.arraycopy(pt2, 0, content, pt1.length, pt2.length);

        ByteBuffer2 inputStream = new ByteBuffer2(content);
        stream.setPosition(position);
        byte[] contentData = StreamUtils2.readAllBytes(inputStream);

        SignedCmsGenerator signedCmsBuilder = new SignedCmsGenerator();

        // signatureDigest 0 to 4 selects SHA-1, SHA-256, SHA-384, SHA-512 or MD5; upper-casing
        // turns Sha256 into SHA256withRSA.
        String digestName = "Sha1";
        switch (signatureDigest) {
            case 0:
                digestName = "Sha1";
                break;
            case 1:
                digestName = "Sha256";
                break;
            case 2:
                digestName = "Sha384";
                break;
            case 3:
                digestName = "Sha512";
                break;
            case 4:
                digestName = "Md5";
                break;
            default:
                digestName = "Unknown PdfDigitalSignatureHashAlgorithmCore value.";
                break;
        }

        Signer contentSigner = new ContentSignerBuilder(digestName.toUpperCase() + "withRSA").build(certificate.getPrivateKey());

        DigestFactory calculatorProviderBuilder = new DigestFactory();
        signedCmsBuilder.addSignerInfoGenerator(new ExpressionBuilder(calculatorProviderBuilder.newDigestFactory()).withSignedAttributes()
                .build(contentSigner, certificate.getCertificateHolder()));

        ArrayList certList = new ArrayList();
        ArrayListUtil.addReturnIndex(certList, certificate.getCertificateHolder());
        CertificateHolderList certs = new CertificateHolderList(certList);
        signedCmsBuilder.addCertificates(certs);
        Document2 signedData = signedCmsBuilder.generate(new ByteArrayContent2(contentData), false);

        // Time stamps are added after signing, so they change the CMS blob but not the signed
        // bytes.
        if (timeStampRequestSettings != null) {
            signedData = addTimeStamps(signedData, timeStampRequestSettings);
        }

        byte[] signatureValue = signedData.getBytes();

        // The size check runs after stamping because tokens enlarge the blob.
        if (signatureValue.length > signatureReservedSize) {
            throw new IllegalStateException("Can't insert digital signature to the PDF document. The size of the digital signature exceeds allocated space.");
        }

        // Zero padding fills the unused tail so the hex written always spans the whole reserved
        // gap.
        byte[] signatureValueTag = new byte[16000];
        System.arraycopy(signatureValue, 0, signatureValueTag, 0, signatureValue.length);

        writeContents(stream, signatureValueTag, placements);
    }

    /**
     * Each signer's signature value, not the document content, is stamped; the token's CMS bytes
     * become a TIME_STAMP_TOKEN attribute that replaces that signer's unsigned attributes, and the
     * updated signers are merged into a new document.
     */
    private static Document2 addTimeStamps(Document2 document, TimeStampRequestSettings timeStampRequestSettings) throws Exception {
        ArrayList updatedEntries = new ArrayList();

        for (PdfPageContent entry : document.getSignerInfos().copyEntries()) {
            byte[] contentData = entry.getSignature();

            TimeStampToken2 timeStampToken = requestTimeStampToken(contentData, timeStampRequestSettings);

            TwoPartSequence atm = new TwoPartSequence(
                    ModeTable.TIME_STAMP_TOKEN, new EncodedNodeSet(Asn1Primitive2.fromByteArray(timeStampToken.getSignedData().getBytes())));

            NodeList2 atmVec = new NodeList2();
            atmVec.add(atm);

            ArrayListUtil.addReturnIndex(updatedEntries,PdfPageContent.replaceUnsignedAttributes(entry,new BindingIndex(atmVec)));
        }

        return Document2.merge(document,new EntryGroups(updatedEntries));
    }

    private static void writeContents(ByteChannel signatureField, byte[] signValue, FloatRectangle placements) throws Exception {
        // Each of the 16000 bytes becomes two hex digits and a dash, three characters each,
        // filling 48000; byte 0x0A gives "0A-".
        char[] hexChars = new char[48000];
        int e = 0;
        int signValueInd = 0;
        while (e < 48000) {
            byte[] hexChar = String.format("%1$02X", signValue[signValueInd]).getBytes();
            hexChars[e] = (char) hexChar[0];
            hexChars[e + 1] = (char) hexChar[1];
            hexChars[e + 2] = '-';
            e += 3;
            signValueInd++;
        }

        // The trailing dash is cut and the others removed, leaving exactly 32000 uppercase hex
        // digits.
        String signValueHex = new String(hexChars, 0, 47999);
        signValueHex = signValueHex.replace("-", "");

        byte[] signValueTag = new byte[32000];

        for (int i = 0; i < signValueTag.length; i++) {
            signValueTag[i] = (byte) signValueHex.charAt(i);
        }

        long p = signatureField.getPosition();
        // Digits start one byte past readBytes and end at signatureValueTagSize - 1, filling the
        // gap between the two signed ranges.
        signatureField.setPosition((int) placements.getY() + 1);
        signatureField.write(signValueTag, 0, signValueTag.length);

        signatureField.setPosition(p);
    }
}
