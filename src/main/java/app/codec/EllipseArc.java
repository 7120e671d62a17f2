/*
 * Models an elliptical arc inside a bounding box and turns it into cubic Bezier segments. Points
 * and sizes are packed longs holding two floats, the low 32 bits as X and the high 32 bits as Y.
 * The center and half size are derived from the box on each call, so the setters take effect at
 * once. Angles are kept in degrees and converted to radians before pointAt and parametricAngle map
 * them onto the ellipse.
 */
package app.codec;

public final class EllipseArc
{
  private double radiusX;
  private double radiusY;
  private long packedSize = 0L;
  private long packedOrigin = 0L;
  private double startAngle;
  private double sweepAngle;
  
  public EllipseArc() {}
  
  /**
   * Defaults to a full ellipse, starting at 0 and sweeping 360 degrees.
   */
  public EllipseArc(FloatRectangle paramBoundingBox)
  {
    this(paramBoundingBox, 0.0D, 360.0D);
  }
  
  public EllipseArc(FloatRectangle paramBoundingBox, double paramDouble1, double paramDouble2)
  {
    packedOrigin = paramBoundingBox.getPackedOrigin();
    packedSize = paramBoundingBox.getPackedSize();
    startAngle = paramDouble1;
    sweepAngle = paramDouble2;
  }
  
  /**
   * The extra radii only change the angle conversion in parametricAngle; pointAt and the control
   * points still scale by half the box size.
   */
  public EllipseArc(FloatRectangle paramBoundingBox, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4)
  {
    this(paramBoundingBox, paramDouble1, paramDouble2);
    radiusX = paramDouble3;
    radiusY = paramDouble4;
  }
  
  private long halfSize()
  {
    return FloatBits.pack(Float.intBitsToFloat((int)packedSize) / 2.0F, FloatBits.unpackY(packedSize) / 2.0F);
  }
  
  private long pointAt(double paramDouble)
  {
    paramDouble = parametricAngle(paramDouble);
    return FloatPairUtil.packFloats((float)(Float.intBitsToFloat((int)getCenter()) + Float.intBitsToFloat((int)halfSize()) * Math.cos(paramDouble)), (float)(FloatPairUtil.unpackHigh(getCenter()) + FloatBits.unpackY(halfSize()) * Math.sin(paramDouble)));
  }
  
  /**
   * Turns a polar angle in radians into the ellipse's parametric angle with atan2(sin/b, cos/a),
   * where a and b are half the given radii or, when those are zero, half the box size; on a circle
   * the same direction comes back.
   */
  private double parametricAngle(double paramDouble)
  {
    double d;
    if (radiusY != 0.0D) {
      d = radiusY / 2.0D;
    } else {
      d = FloatBits.unpackY(halfSize());
    }
    d = 1.0D / d * Math.sin(paramDouble);
    double d1;
    if (radiusX != 0.0D) {
      d1 = radiusX / 2.0D;
    } else {
      d1 = Float.intBitsToFloat((int)halfSize());
    }
    return Math.atan2(d, 1.0D / d1 * Math.cos(paramDouble));
  }
  
  public final long endPoint()
  {
    return pointAt(MathUtils.degToRad(startAngle + sweepAngle));
  }
  
  public final long startPoint()
  {
    return pointAt(MathUtils.degToRad(startAngle));
  }
  
  public final long getPackedSize()
  {
    return packedSize;
  }
  
  public final long getCenter()
  {
    return FloatPairUtil.packFloats(Float.intBitsToFloat((int)packedOrigin) + Float.intBitsToFloat((int)halfSize()), FloatPairUtil.unpackHigh(packedOrigin) + FloatBits.unpackY(halfSize()));
  }
  
  public final void setPackedOrigin(long paramLong)
  {
    packedOrigin = paramLong;
  }
  
  public final void setPackedSize(long paramLong)
  {
    packedSize = paramLong;
  }
  
  public final void setStartAngle(double paramDouble)
  {
    startAngle = paramDouble;
  }
  
  public final void setSweepAngle(double paramDouble)
  {
    sweepAngle = paramDouble;
  }
  
  public final PackedLongArray toBezierCurves()
  {
    // A box with zero width or height has no ellipse, so one degenerate cubic from the origin to
    // the far corner is returned.
    if ((Float.intBitsToFloat((int)packedSize) == 0.0F) || (FloatBits.unpackY(packedSize) == 0.0F))
    {
      PackedLongArray localPackedLongArray1 = new PackedLongArray(1);
      long l = packedOrigin;
      localPackedLongArray1.setQuad(l, l, FloatPairUtil.packFloats(Float.intBitsToFloat((int)packedOrigin) + Float.intBitsToFloat((int)packedSize), FloatPairUtil.unpackHigh(packedOrigin) + FloatBits.unpackY(packedSize)), FloatPairUtil.packFloats(Float.intBitsToFloat((int)packedOrigin) + Float.intBitsToFloat((int)packedSize), FloatPairUtil.unpackHigh(packedOrigin) + FloatBits.unpackY(packedSize)));
      return localPackedLongArray1;
    }
    double d2;
    // Sweeps of a full turn or more use 90-degree steps and others use 45. The step count is the
    // sweep divided by the step, rounded up and capped at one turn: a 100-degree sweep gives 3
    // steps of 45, 45 and 10, and a 360-degree sweep gives 4 of 90.
    if (sweepAngle >= 360.0D) {
      d2 = 90.0D;
    } else {
      d2 = 45.0D;
    }
    int k = (int)(Math.abs(sweepAngle) / d2);
    int i;
    if (sweepAngle % d2 != 0.0D) {
      i = k + 1;
    } else {
      i = k;
    }
    i = Math.min(i, (int)(360.0D / d2));
    PackedLongArray localPackedLongArray2 = new PackedLongArray(i);
    double d4 = startAngle;
    double d5 = Math.signum(sweepAngle);
    int j = 0;
    // Each step covers at most d2 degrees and is approximated by one cubic Bezier segment.
    while (j < i)
    {
      // The last step takes only what remains up to the end angle, and the sign of the sweep sets
      // the direction.
      double d3 = Math.min(d2, Math.abs(startAngle + sweepAngle - d4)) * d5;
      double d6 = MathUtils.degToRad(d4);
      double d10 = MathUtils.degToRad(d3) + d6;
      double d1 = parametricAngle(d6);
      double d8 = parametricAngle(d10);
      double d11 = d8 - d1;
      long l = pointAt(d6);
      long l1 = pointAt(d10);
      double d7 = Math.sin(d11);
      double d12 = Math.pow(Math.tan(d11 / 2.0D), 2.0D);
      double d9 = Math.sqrt(d12 * 3.0D + 4.0D);
      // Arm length of a cubic spanning the parametric angle d11; the arms run along the ellipse
      // tangent (-a sin t, b cos t) at each end.
      double d13 = d7 * (d9 - 1.0D) / 3.0D;
      localPackedLongArray2.appendQuad(l, FloatPairUtil.packFloats((float)(Float.intBitsToFloat((int)l) - Float.intBitsToFloat((int)halfSize()) * d13 * Math.sin(d1)), (float)(FloatPairUtil.unpackHigh(l) + FloatBits.unpackY(halfSize()) * d13 * Math.cos(d1))), FloatPairUtil.packFloats((float)(Float.intBitsToFloat((int)l1) + Float.intBitsToFloat((int)halfSize()) * d13 * Math.sin(d8)), (float)(FloatPairUtil.unpackHigh(l1) - d13 * FloatBits.unpackY(halfSize()) * Math.cos(d8))), l1);
      d4 += d3;
      j++;
    }
    return localPackedLongArray2;
  }
}
