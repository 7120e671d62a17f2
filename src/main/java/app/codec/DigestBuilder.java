package app.codec;

public final class DigestBuilder {

   private ObjectIdentifier reqPolicy;
   private Body certReq;
   private InsertionOrderedMap extensions;

   public DigestBuilder() {
      this.extensions = new InsertionOrderedMap();
   }

   /**
    * algName must be non-null. The extensions are built only when the map has entries, otherwise
    * null is passed. certReq stays null until requestCertificate() has run.
    */
   public final KeyInfo buildRequest(String algName, byte[] hashedMessage) {
      if (algName == null) {
         throw new IllegalArgumentException("No digest algorithm specified");
      } else {
         ObjectIdentifier digestOid = new ObjectIdentifier(algName);
         AlgorithmIdentifier algId = new AlgorithmIdentifier(digestOid, 
            EmptyDataOp.INSTANCE);
         EncodedKeyData messageImprint = new EncodedKeyData(algId, hashedMessage);
         Extensions requestExtensions = null;
         if (!this.extensions.isEmpty()) {
            requestExtensions = this.extensions.toArray();
         }
         ContainerPart container = new ContainerPart(messageImprint,
            this.reqPolicy, this.certReq, requestExtensions);
         return new KeyInfo(container);
      }
   }

   /**
    * Asks for the authority's certificate in the response; each call replaces the stored flag with
    * a new one.
    */
   public final void requestCertificate() {
      this.certReq = Body.create(true);
   }
}
