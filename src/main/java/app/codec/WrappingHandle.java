/*
 * Wraps one ASN.1-convertible element and delegates toValue to it. Whether the element is a
 * TaggedObject decides both isWrapped and whether unwrap passes it through
 * Asn1Primitive.getInstance with false.
 */
package app.codec;

public final class WrappingHandle extends AbstractEncodable implements ExplicitMarker {
   private AsnConvertible element;

   @Override
   public final Asn1Primitive2 toValue() {
      return this.element.toValue();
   }

   public WrappingHandle(ShadingDictionary dictionary) {
      this.element = dictionary;
   }

   public final AsnConvertible unwrap() {
      return this.element instanceof TaggedObject ? Asn1Primitive.getInstance((TaggedObject)this.element, false) : this.element;
   }

   public final boolean isWrapped() {
      return this.element instanceof TaggedObject;
   }

   /**
    * A bare Asn1Primitive is stored inside a MessageField built with false and 0.
    */
   public WrappingHandle(Asn1Primitive primitive) {
      this.element = new MessageField(false, 0, primitive);
   }

   public WrappingHandle(Asn1Primitive2 primitive) {
      this.element = primitive;
   }
}
