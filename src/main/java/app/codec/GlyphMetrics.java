/*
 * Plain mutable holder for one glyph's layout values. Each setter stores its argument without
 * checks or derived updates, and the getters return the stored values unchanged.
 */
package app.codec;

final class GlyphMetrics {
  private boolean visible;
  private int index;
  private float offsetX;
  private int weight;
  private float scale;
  private int mode;
  private int count;
  private boolean dirty;

  /**
   * The flag only goes one way here: no member of this class sets it back to false.
   */
  public final void markDirty() {
    dirty = true;
  }

  public final void setVisible(boolean value) {
    visible = value;
  }

  public final int getCount() {
    return count;
  }

  public final void setOffsetX(float value) {
    offsetX = value;
  }

  public final void setScale(float value) {
    scale = value;
  }

  public final void setIndex(int value) {
    index = value;
  }

  public final void setWeight(int value) {
    weight = value;
  }

  public final int getWeight() {
    return weight;
  }

  public final boolean isVisible() {
    return visible;
  }

  public final float getScale() {
    return scale;
  }

  public final float getOffsetX() {
    return offsetX;
  }

  public final void setMode(int value) {
    mode = value;
  }

  public final void setCount(int value) {
    count = value;
  }
}
