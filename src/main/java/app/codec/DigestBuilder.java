package app.codec;

public final class DigestBuilder {

   private ObjectIdentifier algorithm;
   private Body store;
   private InsertionOrderedMap cache;

   public DigestBuilder() {
      this.cache = new InsertionOrderedMap();
   }

   /**
    * algName must be non-null. The entry array is built only when the cache has entries, otherwise
    * null is passed. store stays null until reset() has run.
    */
   public final KeyInfo digest(String algName, byte[] salt) {
      if (algName == null) {
         throw new IllegalArgumentException("No digest algorithm specified");
      } else {
         ObjectIdentifier digestOid = new ObjectIdentifier(algName);
         AlgorithmIdentifier algId = new AlgorithmIdentifier(digestOid, 
            EmptyDataOp.INSTANCE);
         EncodedKeyData keyData = new EncodedKeyData(algId, salt);
         Body data = this.store;
         Extensions array = null;
         if (!this.cache.isEmpty()) {
            array = this.cache.toArray();
         }
         ContainerPart container = new ContainerPart(keyData,
            this.algorithm, data, array);
         return new KeyInfo(container);
      }
   }

   /**
    * Each call replaces the stored body with a new one.
    */
   public final void reset() {
      this.store = Body.create(true);
   }
}
