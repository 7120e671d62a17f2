package app.codec;

public final class MathUtils
{
  /**
   * Ascending table; nextPrime returns the first entry at least min and falls back to trial
   * division only past the last one.
   */
  private static int[] PRIMES = { 3, 7, 11, 17, 23, 29, 37,
                                  47, 59, 71, 89, 107, 131,
                                  163, 197, 239, 293, 353,
                                  431, 521, 631, 761, 919,
                                  1103, 1327, 1597, 1931,
                                  2333, 2801, 3371, 4049,
                                  4861, 5839, 7013, 8419,
                                  10103, 12143, 14591,
                                  17519, 21023, 25229,
                                  30293, 36353, 43627,
                                  52361, 62851, 75431,
                                  90523, 108631, 130363,
                                  156437, 187751, 225307,
                                  270371, 324449, 389357,
                                  467237, 560689, 672827,
                                  807403, 968897, 1162687,
                                  1395263, 1674319, 2009191,
                                  2411033, 2893249, 3471899,
                                  4166287, 4999559, 5999471,
                                  7199369 };

  public static boolean isNearlyEqual(double a, double b)
  {
    return isWithin(a, b, 1.0E-010);
  }

  /**
   * Java narrowing rounds toward zero and saturates, so 3e9 gives Integer.MAX_VALUE and NaN gives
   * 0.
   */
  public static int truncateToInt(double value)
  {
    return(int)value;
  }

  public static int toInt(double value)
  {
    return (int)MathUtil.rint(value);
  }

  /**
   * Going through long makes out-of-range values wrap instead of saturate: 4294967301.0 becomes
   * long 4294967301, then int 5.
   */
  public static int toIntViaLong(double value)
  {
    return(int)(long)value;
  }

  /**
   * Rounds the quotient up when the division leaves a remainder: ceilDiv(7, 3) is 2 plus 1, giving
   * 3. A zero y throws ArithmeticException.
   */
  public static int ceilDiv(long x, int y)
  {
    long q = x / y;

    if((x % y) != 0L)
    {

      // if the remainder is not zero, then we
      // should return ceiling value of x/y;
      q += 1;
    }

    return (int)q;
  }

  /**
   * Rounds to nearest with halves going up rather than always up: (10, 4) gives 3, (5, 4) gives 1,
   * (7, 4) gives 2.
   */
  public static int ceilDivide(int x, int y)
  {
    int val = x / y;

    if(compareRemainder(x, y) < 0)
    {

      // round up when the remainder is at least
      // half of the divisor.
      val += 1;
    }

    return val;
  }

  /**
   * Example: (10, 4) gives ceilDiv 3, times 4, giving 12.
   */
  public static int roundUpToMultiple(long x, int y)
  {
    return ceilDiv(x, y) * y;
  }

  /**
   * Returns 0 on an exact division, -1 when the remainder is at least y / 2 in integer halving,
   * else 1. For y = 5, remainder 2 already counts as half.
   */
  public static int compareRemainder(int x, int y)
  {
    int rem = x % y;

    if(rem == 0)
    {
      return 0;
    }

    return(rem >= (y / 2)) ? -1 : 1;
  }

  /**
   * Float.MIN_VALUE is the smallest positive float, so only exact zero passes and NaN fails.
   */
  public static boolean isZero(float value)
  {
    return(Math.abs(value) < Float.MIN_VALUE);
  }

  public static boolean isZero(double value)
  {
    return(Math.abs(value) < Double.MIN_VALUE);
  }

  /**
   * The comparison is strict and a negative tolerance acts as its magnitude.
   */
  public static boolean isWithin(double value, double target,
    double tolerance)
  {
    return(Math.abs(value - target) < Math.abs(tolerance));
  }

  /**
   * The low bit test also holds for negatives in two's complement: -3 is odd.
   */
  public static boolean isOdd(long value)
  {
    return(value & 1L) != 0;
  }

  /**
   * A is read as rows of B.length values and each row is dotted with B. {1,2,3,4} times {5,6}
   * gives {17, 39}. An empty B divides by zero.
   */
  public static double[] multiply(double[] A, double[] B)
  {
    int n = B.length;
    double[] C = new double[Math.max(n, A.length == 0 ? 0 : (A.length - 1) / n + 1)];
    int a;
    int b;

    for(a = 0; a < A.length; a++)
    {
      b = a % n;
      C[a / n] += (A[a] * B[b]);
    }

    return C;
  }

  public static short toShort(double value)
  {
    return (short)(int)MathUtil.rint(value);
  }

  /**
   * An empty argument list returns true.
   */
  public static boolean allZero(double... data)
  {
    for(int index = 0; index < data.length; index++)
    {
      if(isZero(data[index]) == false)
      {
        return false;
      }
    }

    return true;
  }

  /**
   * When min exceeds max the result is max.
   */
  public static double clamp(double value, double min, double max)
  {
    value = Math.max(value, min);
    value = Math.min(value, max);

    return value;
  }

  public static float clamp(float value, float min, float max)
  {
    value = Math.max(value, min);
    value = Math.min(value, max);

    return value;
  }

  // each entry holds x in the low 32 bits and y in the high 32 bits;
  // the x values must be strictly increasing.
  public static int interpolate(int x, long[] XYP)
  {
    int y = 0;
    int x1;
    int x2;
    int y1;
    int y2;
    int idx;
    int len;

    // Inputs left of the first point give 0.
    if(x < (int)XYP[0])
    {
      y = 0;
    }
    else
    {
      len = XYP.length;

      // Stops at the first point whose x exceeds the input, so only the segments scanned so far
      // are checked for order.
      for(idx = 1; idx < len; idx++)
      {
        x1 = (int)XYP[idx - 1];
        x2 = (int)XYP[idx];

        if(x1 >= x2)
        {
          throw new IllegalArgumentException(
            "The array of points is given incorrectly.");
        }

        if(x < x2)
        {
          break;
        }
      }

      // Inputs at or past the last x reuse the final segment and extrapolate.
      if(idx == len)
      {
        idx -= 1;
      }

      x1 = (int)XYP[idx - 1];
      x2 = (int)XYP[idx];
      y1 = (int)(XYP[idx - 1] >> 32);
      y2 = (int)(XYP[idx] >> 32);
      // Integer division truncates toward zero: points (0,0),(10,100) at x = 5 give 0 + 5*100/10 =
      // 50.
      y = y1 + (((x - x1) * (y2 - y1)) / (x2 - x1));
    }

    return y;
  }

  public static int nextPrime(int min)
  {
    ArgumentValidator.checkNonNegative(min, "min");

    int primesLen = PRIMES.length;
    int val;
    boolean isPrime;
    int limit;

    for(int i = 0;i < primesLen; i++)
    {
      val = PRIMES[i];

      if(val >= min)
      {
        return val;
      }
    }

    // only odd candidates are checked.
    val = min | 1;

    for(;val < Integer.MAX_VALUE; val += 2)
    {
      isPrime = true;

      if((val & 1) != 0)
      {

        // val is an odd number. we check the odd
        // divisors from 3 up to the square root.
        limit = (int) Math.sqrt(val);

        for(int factor = 3; factor <= limit; factor += 2)
        {
          if((val % factor) == 0)
          {

            // factor divides val, so val is not prime.
            isPrime = false;
            break;
          }
        }
      }
      else if(val != 2)
      {

        // even numbers other than 2 are not prime.
        isPrime = false;
      }

      if(isPrime)
      {
        return val;
      }
    }

    // indicates that a prime cannot be found.
    return min;
  }

  public static double radToDeg(double radVal)
  {
    return radVal * (180 / Math.PI);
  }

  public static double degToRad(double degVal)
  {
    return degVal * (Math.PI / 180);
  }

  public static boolean isNearlyEqual(float a, float b)
  {
    return Math.abs(a - b) < Math.abs(1E-10f);
  }

  /**
   * Result lies in [0, 360): -30 gives 330 and 725 gives 5.
   */
  public static double normalizeDegrees(double val)
  {
    if(Math.abs(val) >= 360)
    {
      val %= 360;
    }

    if(val < 0)
    {
      val += 360;
    }

    return val;
  }

  public static boolean isMostNegative(double value)
  {
    // At this magnitude the 1e-10 tolerance is far below the spacing of doubles, so only
    // -Double.MAX_VALUE itself matches.
    return isNearlyEqual(value, - Double.MAX_VALUE);
  }

  // this method computes a set of floating point values
  // of 3 transformation operations viz., scaleX, scaleY,
  // skewAngle and rotateAngle and translation values for
  // {X, Y} coordinates from the 3 X 3 transform matrix.
  // skewAngle and rotateAngle are in degrees.
  // | a  b  0 |
  // | c  d  0 |
  // | e  f  1 |
  //
  // Resultant array format:  scaleX, scaleY, skewAngle,
  // rotateAngle, xTranslation, yTranslation.

  public static float[] toTransformArray(AffineTransform at)
  {
    double det = at.getDeterminant();

    // Only an exactly zero determinant yields null, and scaleX later divides by det's factor.
    if(isZero(det))
    {

      // determinant cannot be zero as this contradicts
      // the fundamental assumption of an affine transformation.
      // a = 0, b = 0 can result in this situation.
      return null;
    }

    double skewAngle;
    double scaleY;
    double scaleX;
    double rotateAngle;

    if(isZero(at.getA()))
    {

      // this indicates a 90 degree value.
      rotateAngle = 90.0;
      scaleY = - at.getB();
    }
    else
    {

      // angle from {a b; c d}
      rotateAngle = Math.atan(- at.getB() / at.getA());

      // Must run while the angle is still in radians, before the conversion below.
      scaleY = at.getA() / Math.cos(rotateAngle);

      // radian to degree conversion.
      rotateAngle *= (180 / Math.PI);
    }

    // det = scaleX * scaleY;
    scaleX = det / scaleY;

    // the following can be derived from the values
    // c and d after we apply rotation R(theta) to
    // S(x, y).
    // i.e., {c d} = [0, scaleY] * R(theta);
    skewAngle = ((at.getC() * at.getB()) +
      (at.getD() * at.getA())) / det;
    float[] arr = new float[6];

    arr[0] = (float)scaleX;
    arr[1] = (float)scaleY;

    arr[2] = (float)skewAngle;
    arr[3] = (float)rotateAngle;

    arr[4] = at.getE();
    arr[5] = at.getF();

    return arr;
  }

  /**
   * The same instance comes back when width and height are non-negative. x = 10, w = -4 becomes x
   * = 6, w = 4.
   */
  public static FloatRectangle normalizeRect(FloatRectangle r)
  {
    float x = r.getLeft();
    float y = r.getY();
    float w = r.getWidth();
    float h = r.getHeight();

    if(w < 0)
    {
      x += w;
      w = -w;
      r = new FloatRectangle(x, y, w, h);
    }

    if(h < 0)
    {
      y += h;
      h = -h;
      // Reuses the already flipped x and w, so both flips are kept.
      r = new FloatRectangle(x, y, w, h);
    }

    return r;
  }

  // only the first three values are considered.
  static float minOf(float ... values)
  {
    float min = Float.MAX_VALUE;

    // Fewer than three values throw ArrayIndexOutOfBoundsException.
    for(int index = 0;index < 3; index++)
    {
      min = Math.min(min, values[index]);
    }

    return min;
  }
}
