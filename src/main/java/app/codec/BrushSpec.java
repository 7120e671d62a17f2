/*
 * Keeps a byte payload as a layout node with colors, a threshold and bounds; each constructor
 * chains to the level constructor, which installs a fresh AffineTransform as the children, and
 * resolve replaces the payload with the result of a BinaryTransform.
 */
package app.codec;

public class BrushSpec extends AbstractLayoutNode {
  private byte[] bytes;
  private ArgbColor[] colors;
  private boolean hasBytes;
  /**
   * Starts at the lowest finite float, which is -Float.MAX_VALUE, until setThreshold replaces it.
   */
  private float threshold = -3.4028235E38F;
  private FloatRectangle bounds = FloatRectangle.EMPTY;

  public BrushSpec(byte[] data, byte flags) {
    this(data, 0);
  }

  /**
   * Only this constructor sets hasBytes; it chains through the flags constructor, which ignores
   * its flags and passes level 0.
   */
  public BrushSpec(byte[] data) {
    this(data, (byte) 0);
    this.hasBytes = true;
  }

  public BrushSpec(byte[] data, int level) {
    super(2);
    this.bytes = data;
    this.setChildren(new AffineTransform());
    this.setLevel(level);
  }

  public final byte[] getBytes() {
    return this.bytes;
  }

  public final void setBounds(FloatRectangle bounds) {
    this.bounds = bounds;
  }

  @Override
  public final void resolve(BinaryTransform transform) throws Exception {
    this.bytes = transform.transformBytes(this.bytes);
  }

  public final void setThreshold(float threshold) {
    this.threshold = threshold;
  }

  public final FloatRectangle getBounds() {
    return this.bounds;
  }

  public final ArgbColor[] getColors() {
    return this.colors;
  }

  public final boolean hasBytes() {
    return this.hasBytes;
  }

  public final void setBytes(byte[] bytes) {
    this.bytes = bytes;
  }

  public final float getThreshold() {
    return this.threshold;
  }

  public final void setColors(ArgbColor[] colors) {
    this.colors = colors;
  }
}
