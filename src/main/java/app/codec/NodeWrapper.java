/*
 * Wraps a single Asn1Primitive2 value and returns it as both the encodable value and the
 * parameters; it counts as a named curve exactly when that value is an ObjectIdentifier.
 */
package app.codec;

public final class NodeWrapper
    extends AbstractEncodable
    implements Asn1Holder {

  private Asn1Primitive2 node = null;

  public NodeWrapper(Asn1Primitive2 node) {
    super();
    this.node = node;
  }

  @Override
  public final Asn1Primitive2 toValue() {
    return this.node;
  }

  public final Asn1Primitive2 getParameters() {
    return this.node;
  }

  public final boolean isNamedCurve() {
    return this.node instanceof ObjectIdentifier;
  }

}
