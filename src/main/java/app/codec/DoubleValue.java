package app.codec;

/**
 * <p>DoubleValue.&nbsp;&nbsp;Stores a single double value.</p>
 *
 */
final class DoubleValue implements LayoutElement {
  /**
   * Written only by setPosition; setAssignedWidth has no effect on it.
   */
  private double value;

  /**
   * <p>setPosition.</p>
   *
   * @param value a double.
   */
  @Override
  public final void setPosition(final double value) {
    this.value = value;
  }

  /**
   * <p>setAssignedWidth.&nbsp;&nbsp;Ignored.</p>
   *
   * @param value a double.
   */
  @Override
  public final void setAssignedWidth(final double value) {
  }

  /**
   * <p>getMetrics.</p>
   *
   * @return always null
   */
  @Override
  public final Dimensions getMetrics() {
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
   * <p>getWidth.</p>
   *
   * @return a double.
   */
  @Override
  public final double getWidth() {
    return 0.0;
  }

  /**
   * <p>getAssignedWidth.</p>
   *
   * @return a double.
   */
  @Override
  public final double getAssignedWidth() {
    return 0.0;
  }

  /** {@inheritDoc} */
  @Override
  public final AttributedNode build() {
    // Always null, so callers get no AttributedNode from this builder.
    return null;
  }
}
