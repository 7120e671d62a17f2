/*
 * Wraps one signer record (PageContext) and reads its parts once at construction into final
 * fields: the signer id, the digest and signature algorithms, the signed and unsigned attribute
 * sets and the signature bytes. The signer id is built from the record's sid, either as a key
 * identifier or as an issuer and serial number. The signed attribute table is built lazily on the
 * first request and then cached. replaceUnsignedAttributes builds a new record that shares every
 * other part with a prototype, so the prototype's own record is left as it was.
 */
package app.codec;

public final class PdfPageContent {

   // fields

   private BindingIndex signedAttributeTable;
   protected final PageContext signerInfo;

   private final ObjectIdentifier contentType;
   private final boolean topLevel;
   private final ECKeyHolder signerId;
   protected final AlgorithmIdentifier digestAlgorithm;
   protected final BindingArray signedAttributeSet;
   protected final BindingArray unsignedAttributeSet;
   protected final AlgorithmIdentifier signatureAlgorithm;
   private final byte[] signature;
   private final ContentSource content;

   /**
    * Taken from the constructor argument; replaceUnsignedAttributes passes null here, so an
    * instance made that way carries no raw bytes.
    */
   private byte[] rawBytes;

   // constructors

   PdfPageContent(
      PageContext signerInfo, ObjectIdentifier contentType, ContentSource content,
      byte[] rawBytes) {
      this.signerInfo = signerInfo;
      this.contentType = contentType;

      // A signer is top-level exactly when it has no content type.
      this.topLevel = contentType == null;
      WrappingHandle sid = signerInfo.getSid();
      // A wrapped sid holds a key identifier. Otherwise the unwrapped value, an issuer and serial
      // number, is used directly if it is already a ShadingDictionary, or wrapped as a sequence and
      // converted.
      if (sid.isWrapped()) {
         Asn1Primitive ref = Asn1Primitive.getInstance(sid.unwrap());
         // The octets of the unwrapped primitive become the key identifier.
         signerId = new ECKeyHolder(ref.getOctets());
      } else {
         AsnConvertible value = sid.unwrap();
         ShadingDictionary issuerAndSerial;
         if (value instanceof ShadingDictionary) {
            issuerAndSerial = (ShadingDictionary) value;
         } else if (value != null) {
            AsnSequence sequence = AsnSequence.getInstance(value);
            issuerAndSerial = new ShadingDictionary(sequence);
         } else {
            issuerAndSerial = null;
         }
         // When the sid unwraps to null, signerId is left null instead of failing; otherwise it is
         // built from the issuer and the serial number's value.
         signerId = issuerAndSerial == null ? null : new ECKeyHolder(issuerAndSerial.getIssuer(),
            issuerAndSerial.getSerialNumber().getValue());
      }

      this.digestAlgorithm = signerInfo.getDigestAlgorithm();
      this.signedAttributeSet = signerInfo.getSignedAttributes();
      this.unsignedAttributeSet = signerInfo.getUnsignedAttributes();
      this.signatureAlgorithm = signerInfo.getSignatureAlgorithm();
      // The signature octets are read once here; getSignature hands them out through
      // HashUtil.copy.
      this.signature = signerInfo.getSignature().getOctets();
      this.content = content;
      this.rawBytes = rawBytes;
   }

   // methods

   public static PdfPageContent replaceUnsignedAttributes(
      PdfPageContent prototype, BindingIndex unsignedAttributes) {
      PageContext signerInfo = prototype.signerInfo;
      EncodedNodeSet unsignedSet =
         new EncodedNodeSet(unsignedAttributes.toBindingList());
      PageContext copy = new PageContext(signerInfo.getSid(),
         signerInfo.getDigestAlgorithm(), signerInfo.getSignedAttributes(),
         signerInfo.getSignatureAlgorithm(), signerInfo.getSignature(), unsignedSet);
      return new PdfPageContent(copy, prototype.contentType, prototype.content,
         null);
   }

   public final byte[] getSignature() {
      return HashUtil.copy(signature);
   }

   public final ECKeyHolder getSignerId() {
      return signerId;
   }

   public final AlgorithmIdentifier getDigestAlgorithm() {
      return digestAlgorithm;
   }

   public final PageContext getSignerInfo() {
      return signerInfo;
   }

   /**
    * Built once, on the first call, from signedAttributeSet. It stays null while
    * signedAttributeSet is null.
    */
   public final BindingIndex getSignedAttributes() {
      if (signedAttributeSet != null && signedAttributeTable == null) {
         signedAttributeTable = new BindingIndex(signedAttributeSet);
      }
      return signedAttributeTable;
   }

}
