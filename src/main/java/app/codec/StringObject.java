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
    // beginTable and endTable bracket the visit of the inherited content.
    visitor.beginTable(this);
    super.accept(visitor);
    visitor.endTable();
  }
}
