package app.codec;

public class ElementWithParent extends Node2 {

  private Schema schema;
  private String label2;

  public final Schema getSchema() {
    return this.schema;
  }

  public final String getLabel2() {
    return this.label2;
  }

  public final void setLabel2(String value) {
    label2 = value;
  }

  /**
   * Stores the value that getSchema returns; no other field changes.
   */
  public final void setSchema(Schema value) {
    schema = value;
  }
}
