/*
 * Abstract 2-D point whose coordinates come from subclass getters, with distance, hashing and
 * exact equality built on them; DoublePoint stores them as public double fields.
 */
package app.codec;

import java.io.Serializable;

public abstract class Point2D
{
  protected Point2D() {}
  
  public abstract double getX();
  
  public abstract double getY();
  
  public abstract void setLocation(double paramDouble1, double paramDouble2);
  
  /**
   * A CloneNotSupportedException is turned into an unchecked InternalError so callers need not
   * catch it.
   */
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
      throw new InternalError();
    }
  }
  
  /**
   * Same as setLocation; distanceTo and distanceSqTo likewise forward to distance and distanceSq.
   */
  public final void set(double x, double y)
  {
    setLocation(x, y);
  }

  public final double distanceTo(Point2D point)
  {
    return distance(point);
  }

  public final double distanceSqTo(Point2D point)
  {
    return distanceSq(point);
  }

  public final double distance(Point2D paramPoint2D)
  {
    double d1 = paramPoint2D.getX() - getX();
    double d2 = paramPoint2D.getY() - getY();
    return Math.sqrt(d1 * d1 + d2 * d2);
  }
  
  public final double distanceSq(Point2D paramPoint2D)
  {
    double d1 = paramPoint2D.getX() - getX();
    double d2 = paramPoint2D.getY() - getY();
    return d1 * d1 + d2 * d2;
  }
  
  public int hashCode()
  {
    // Mixes X's bits with Y's bits times 31, then folds the high and low 32 bits into the int.
    long l = Double.doubleToLongBits(getX()) ^ Double.doubleToLongBits(getY()) * 31L;
    int i = (int)l;
    return (int)(l >> 32) ^ i;
  }
  
  public boolean equals(Object paramObject)
  {
    if ((paramObject instanceof Point2D))
    {
      Point2D localPoint2D = (Point2D)paramObject;
      // Uses ==, so NaN coordinates never compare equal and 0.0 equals -0.0; an object that is not
      // a Point2D falls back to identity.
      return (getX() == localPoint2D.getX()) && (getY() == localPoint2D.getY());
    }
    return super.equals(paramObject);
  }
  
  public static final class DoublePoint
    extends Point2D
    implements Serializable
  {
    public double x;
    public double y;
    
    public DoublePoint() {}
    
    public DoublePoint(double paramDouble1, double paramDouble2)
    {
      x = paramDouble1;
      y = paramDouble2;
    }
    
    public final double getX()
    {
      return x;
    }
    
    public final double getY()
    {
      return y;
    }
    
    public final void setLocation(double paramDouble1, double paramDouble2)
    {
      x = paramDouble1;
      y = paramDouble2;
    }
    
    public final String toString()
    {
      return "Point2D.Double[" + x + ", " + y + "]";
    }
  }
}
