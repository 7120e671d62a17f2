package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * A two-element sequence of an algorithm identifier and a bit string value.
 *
 */
public final class PairSequence extends AbstractEncodable {
  private AlgorithmIdentifier identifier;
  private BitStringValue value;

  /**
   * Constructor.
   *
   * @param sequence ASN.1 Sequence
   */
  public PairSequence(final AsnSequence sequence) {
    // Exactly two elements are required: the algorithm identifier first, then the bit string.
    if (sequence.size() != 2) {
      throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
    }

    Enumeration e = sequence.getObjects();

    identifier = AlgorithmIdentifier.getInstance(e.nextElement());
    value = BitStringValue.getInstance(e.nextElement());
  }

  /**
   * Encodable interface object.
   *
   * @return Asn1Primitive2, a sequence.
   */
  @Override
  public final Asn1Primitive2 toValue() {
    NodeList2 v = new NodeList2();

    // Elements are written in the same order the constructor reads them.
    v.add(identifier);
    v.add(value);

    return new DerSequence2(v);
  }


  /**
   * @return the bit string value
   */
  public final BitStringValue getValue() {
    return value;
  }

  /**
   * @return Asn1Primitive2 parsed from the value's octets
   * @throws IOException something went wrong reading.
   */
  public final Asn1Primitive2 getParsedValue() throws IOException {
    // The bit string's octets are parsed as a new DER object on each call; bad content raises
    // IOException.
    return (new DerParser(value.getOctets())).readObject();
  }

  /**
   * @return AlgorithmIdentifier.
   */
  public final AlgorithmIdentifier getIdentifier() {
    return identifier;
  }
}
