package app.codec;

public final class AlgorithmInfo extends AbstractEncodable implements PkixObjectIds {
   private ObjectIdentifier algorithm;
   private AsnConvertible parameters;

   /**
    * Returns the same instance when one is given and null for null. Otherwise it parses a
    * sequence, and parse failures propagate.
    */
   public static AlgorithmInfo getInstance(Object obj) {
      if (obj instanceof AlgorithmInfo) {
         return (AlgorithmInfo)obj;
      } else if (obj != null) {
         return new AlgorithmInfo(AsnSequence.getInstance(obj));
      } else {
         return null;
      }
   }

   @Override
   public final Asn1Primitive2 toValue() {
      NodeList2 items = new NodeList2();
      items.add(this.algorithm);
      // Parameters are left out when null, so the encoding has one or two elements.
      if (this.parameters != null) {
         items.add(new ContentSequence(this.parameters));
      }

      return new DerSequence(items);
   }

   public final AsnConvertible getParameters() {
      return this.parameters;
   }

   public final ObjectIdentifier getAlgorithm() {
      return this.algorithm;
   }

   public AlgorithmInfo(ObjectIdentifier algorithm, AsnConvertible parameters) {
      this.algorithm = algorithm;
      this.parameters = parameters;
   }

   private AlgorithmInfo(AsnSequence sequence) {
      // Only 1 or 2 elements are accepted.
      if (sequence.size() > 0 && sequence.size() <= 2) {
         // The first element must be an ObjectIdentifier, or the cast throws.
         this.algorithm = (ObjectIdentifier)sequence.getObjectAt(0);
         if (sequence.size() > 1) {
            TaggedObject tagged = (TaggedObject)sequence.getObjectAt(1);
            // Only an explicit tag 0 is accepted for the parameters.
            if (tagged.isExplicit() && tagged.getTagNo() == 0) {
               this.parameters = tagged.getBaseObject();
            } else {
               throw new IllegalArgumentException("Bad tag for 'content'");
            }
         }
      } else {
         throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
      }
   }
}
