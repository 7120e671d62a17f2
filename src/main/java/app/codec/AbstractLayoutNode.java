/*
 * Layout node base that keeps an integer nesting level and an AffineTransform, and the transform
 * is created on first access if none was set.
 */
package app.codec;

public abstract class AbstractLayoutNode extends ColorSpec {

  private AffineTransform children;
  private int level = 0;

  protected AbstractLayoutNode(int value) {
    super(value);
  }

  public final void setLevel(int value) {
    level = value;
  }

  public final void setChildren(AffineTransform value) {
    children = value;
  }

  public final int getLevel() {
    return level;
  }

  public final AffineTransform getChildren() {
    // Because of this, getChildren never returns null. A later setChildren(null) makes the next
    // read create a fresh transform.
    if (children == null) {
      children = new AffineTransform();
    }

    return children;
  }
}
