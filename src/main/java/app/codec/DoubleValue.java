package app.codec;

/**
 * <p>DoubleValue.&nbsp;&nbsp;Stores a single double value.</p>
 *
 */
final class DoubleValue implements LayoutElement {
  /**
   * Written only by setX; setY has no effect on it.
   */
  private double value;

  /**
   * <p>setX.</p>
   *
   * @param value a double.
   */
  @Override
  public final void setX(final double value) {
    this.value = value;
  }

  /**
   * <p>setY.&nbsp;&nbsp;Ignored.</p>
   *
   * @param value a double.
   */
  @Override
  public final void setY(final double value) {
  }

  /**
   * <p>getStyle.</p>
   *
   * @return always null
   */
  @Override
  public final Dimensions getStyle() {
    return null;
  }

  /**
   * <p>getType.</p>
   *
   * @return a int.
   */
  @Override
  public final int getType() {
    // Fixed type code; it does not depend on the stored value.
    return 2;
  }

  /**
   * <p>getX.</p>
   *
   * @return a double.
   */
  @Override
  public final double getX() {
    return 0.0;
  }

  /**
   * <p>getY.</p>
   *
   * @return a double.
   */
  @Override
  public final double getY() {
    return 0.0;
  }

  /** {@inheritDoc} */
  @Override
  public final AttributedNode build() {
    // Always null, so callers get no AttributedNode from this builder.
    return null;
  }
}
