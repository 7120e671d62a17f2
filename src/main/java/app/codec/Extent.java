/*
 * Holds three vertical metrics: ascent, descent and leading. They can be set one by one or grown
 * by merging other Dimensions, and getHeight leaves leading out.
 */
package app.codec;

final class Extent implements Dimensions
  {
    private double descent;
    private double leading;
    private double ascent;

    public Extent()
      {
      }

    @Override
    public final double getDescent()
      {
        return descent;
      }

    @Override
    public final double getHeight()
      {
        // Height is descent plus ascent.
        return descent + ascent;
      }

    public final void setDescent(double v)
      {
        descent = v;
      }

    public final void setLeading(double d)
      {
        leading = d;
      }

    @Override
    public final double getLeading()
      {
        return leading;
      }

    @Override
    public final double getAscent()
      {
        return ascent;
      }

    /**
     * Takes the larger of each of the three values, so merging can only grow them; a null argument
     * is ignored.
     */
    public final void include(Dimensions ex)
      {
        if (ex == null)
          {
            return;
          }
        descent = Math.max(descent, ex.getDescent());
        ascent = Math.max(ascent, ex.getAscent());
        leading = Math.max(leading, ex.getLeading());
      }

    public final void setAscent(double w)
      {
        ascent = w;
      }
  }
