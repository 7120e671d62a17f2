package app.codec;

public class ElementWithParent extends Node2 {

  private Schema parent2;
  private String label2;

  public final Schema getParent2() {
    return this.parent2;
  }

  public final String getLabel2() {
    return this.label2;
  }

  public final void setLabel2(String value) {
    label2 = value;
  }

  /**
   * Stores the value that getParent2 returns; no other field changes.
   */
  public final void setParent(Schema value) {
    parent2 = value;
  }
}
