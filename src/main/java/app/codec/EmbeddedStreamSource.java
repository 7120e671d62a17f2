/*
 * Encodes an algorithm identifier and raw bytes as an ASN.1 DER sequence: the identifier first,
 * then the bytes as an octet string.
 */
package app.codec;

public final class EmbeddedStreamSource extends AbstractEncodable {

  /* state */
  private byte[] data;
  private AlgorithmIdentifier factory;

  /* Creates a new embedded file. */
  public EmbeddedStreamSource(AlgorithmIdentifier factory, byte[] data) {
    this.data = data;
    this.factory = factory;
  }

  /* ASN.1 */

  @Override
  public final Asn1Primitive2 toValue() {
    NodeList2 list = new NodeList2();
    list.add(factory);
    // The bytes are wrapped unchanged, after the identifier.
    list.add(new OctetStringValue(data));
    return new DerSequence2(list);
  }

}
