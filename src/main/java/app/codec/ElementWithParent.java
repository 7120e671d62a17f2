package app.codec;

public class ElementWithParent extends Node2 {

  private Schema schema;
  private String schemaLocation;

  public final Schema getSchema() {
    return this.schema;
  }

  public final String getSchemaLocation() {
    return this.schemaLocation;
  }

  public final void setSchemaLocation(String value) {
    schemaLocation = value;
  }

  /**
   * Stores the value that getSchema returns; no other field changes.
   */
  public final void setSchema(Schema value) {
    schema = value;
  }
}
