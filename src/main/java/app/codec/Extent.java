package app.codec;

/**
 * Keeps a running maximum of three measures, all starting at zero.
 */
final class Extent implements Dimensions
  {
    private double low;
    private double depth;
    private double span;

    public Extent()
      {
      }

    @Override
    public final double getWidth2()
      {
        return low;
      }

    @Override
    public final double getHeight()
      {
        // Height is low plus span.
        return low + span;
      }

    public final void setLow(double v)
      {
        low = v;
      }

    public final void setDepth(double d)
      {
        depth = d;
      }

    @Override
    public final double getY()
      {
        return depth;
      }

    @Override
    public final double getX()
      {
        return span;
      }

    /**
     * Raises each field to the larger of its own value and the one from ex. A null leaves the
     * extent unchanged.
     */
    public final void include(Dimensions ex)
      {
        if (ex == null)
          {
            return;
          }
        low = Math.max(low, ex.getWidth2());
        span = Math.max(span, ex.getX());
        depth = Math.max(depth, ex.getY());
      }

    public final void setSpan(double w)
      {
        span = w;
      }
  }
