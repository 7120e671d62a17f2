/*
 * Holds a curve, a point, the x and y coordinates and an encoding, and gives them value equality.
 * equals and hashCode use the curve, point and coordinates but not the encoding, so two keys that
 * differ only in encoding are equal.
 */
package app.codec;

import java.math.BigInteger;

public class ECPointKey implements IntegerConstants {
    private ECCurve curve;
    private ECPoint curveInfo;
    private BigInteger xCoord;
    private BigInteger yCoord;
    private byte[] encoding;

    public ECPointKey(
        ECCurve curve,
        ECPoint curveInfo,
        BigInteger xCoord,
        BigInteger yCoord,
      byte[] encoding)
    {
        this.curve = curve;
        // The point is stored in its normalize() form, and equals and hashCode compare that form.
        // A null point throws here.
        this.curveInfo = curveInfo.normalize();
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        this.encoding = encoding;
    }

    @Override
    public boolean equals(
      Object o)
    {
      if (this == o) {
        return true;
      }

        if (o instanceof ECPointKey)
        {
            ECPointKey other = (ECPointKey) o;

            return curve.equals(other.curve)
            && curveInfo.equals(other.curveInfo)
                && xCoord.equals(other.xCoord)
                && yCoord.equals(other.yCoord);
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        int hc = curve.hashCode();
        // Each field's hash is folded in by multiplying the running value by 37 and then XORing
        // it.
        hc *= 37;
        hc ^= curveInfo.hashCode();
        hc *= 37;
        hc ^= xCoord.hashCode();
        hc *= 37;
        hc ^= yCoord.hashCode();

        return hc;
    }
}
