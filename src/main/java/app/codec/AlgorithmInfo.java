/*
 * Pairs an object identifier naming the content type with optional content, and converts between
 * that pair and an ASN.1 sequence. getInstance returns an existing instance as is, maps null to
 * null, and parses anything else through AsnSequence.getInstance and the private constructor.
 * toValue builds the reverse encoding, so a parsed value encodes again to one or two elements.
 */
package app.codec;

public final class AlgorithmInfo extends AbstractEncodable implements PkixObjectIds {
   private ObjectIdentifier contentType;
   private AsnConvertible content;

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
      items.add(this.contentType);
      // Content is left out when null, so the encoding has one or two elements.
      if (this.content != null) {
         items.add(new ContentSequence(this.content));
      }

      return new DerSequence(items);
   }

   public final AsnConvertible getContent() {
      return this.content;
   }

   public final ObjectIdentifier getContentType() {
      return this.contentType;
   }

   public AlgorithmInfo(ObjectIdentifier contentType, AsnConvertible content) {
      this.contentType = contentType;
      this.content = content;
   }

   private AlgorithmInfo(AsnSequence sequence) {
      // Sizes outside 1 to 2 are rejected. Element 0 is cast to ObjectIdentifier and element 1, if
      // present, to TaggedObject, so any other element type fails with ClassCastException.
      if (sequence.size() > 0 && sequence.size() <= 2) {
         this.contentType = (ObjectIdentifier)sequence.getObjectAt(0);
         if (sequence.size() > 1) {
            TaggedObject tagged = (TaggedObject)sequence.getObjectAt(1);
            // Only an explicit tag 0 is accepted for the content.
            if (tagged.isExplicit() && tagged.getTagNo() == 0) {
               this.content = tagged.getBaseObject();
            } else {
               throw new IllegalArgumentException("Bad tag for 'content'");
            }
         }
      } else {
         throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
      }
   }
}
