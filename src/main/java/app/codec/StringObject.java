package app.codec;

public final class StringObject extends TableNodeBase {

  private String value;

  public StringObject(String initialValue) {
    value = initialValue;
  }

  public final String getValue() {
    return value;
  }

  @Override
  public final void accept(ObjectVisitor visitor) {
    // visitTheta and visitBeta bracket the visit of the inherited content.
    visitor.visitTheta(this);
    super.accept(visitor);
    visitor.visitBeta();
  }
}
