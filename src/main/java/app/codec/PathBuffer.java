/*
 * Stores quadratic curve segments as rows of three packed points, each row three longs in
 * PackedMatrix. Rows are filled by overwriting in place or by appending, and computeLength walks
 * every row to sum exact arc lengths.
 */
package app.codec;

/**
 * Stores entries of three longs each; the width 3 is passed to PackedMatrix.
 */
public final class PathBuffer extends PackedMatrix
{
    public PathBuffer()
    {
        super(3);
    }

    public final long getFirst(int index)
    {
        return get(index, 0);
    }

    public final void setThird(int index, long value)
    {
        set(index, 2, value);
    }

    public final void setFirst(int index, long value)
    {
        set(index, 0, value);
    }

    public final void setAll(int index, long a, long b, long c)
    {
        // An index equal to size() appends a new row; any smaller index overwrites that row's
        // three values.
        if (index == size())
            addValues(a, b, c);
        else
        {
            set(index, 0, a);
            set(index, 1, b);
            set(index, 2, c);
        }
    }

    private void addValues(long a, long b, long c)
    {
        append(a);
        append(b);
        append(c);
    }

    public final void copyFrom(PathBuffer other, int index)
    {
        // Always appends the other buffer's row as a new row here, whatever rows this buffer
        // already holds.
        addValues(other.getFirst(index), other.getSecond(index), other.getThird(index));
    }

    public final void setSecond(int index, long value)
    {
        set(index, 1, value);
    }

    public final long getThird(int index)
    {
        return get(index, 2);
    }

    public final long getSecond(int index)
    {
        return get(index, 1);
    }

	/**
	 * Sums the arc lengths of all quadratic segments. Each entry holds three
	 * packed points; the low 32 bits of a point are the x coordinate's float bits.
	 */
	public final float computeLength()
	{
		float sum = 0;
		float d1st;
		float d2nd;
		float dx;
		float dy;

		for (int i = 0; i < size(); i++)
		{
			long a = get(i, 0);
			long b = get(i, 1);
			long c = get(i, 2);
			float ax = Float.intBitsToFloat((int) a);
			float bx = Float.intBitsToFloat((int) b);
			float cx = Float.intBitsToFloat((int) c);
			// These are the components of P0 - 2P1 + P2; both zero means the middle point sits
			// halfway between the ends, e.g. (0,0), (1,1), (2,2), and the length is the chord,
			// sqrt(8) ≈ 2.83.
			d1st = ax - 2 * bx + cx;
			d2nd = FloatPairUtil.unpackHigh(a) - 2 * FloatPairUtil.unpackHigh(b) + FloatPairUtil.unpackHigh(c);
			float segment;
			if (d1st == 0 && d2nd == 0)
			{
				// straight segment
				dx = cx - ax;
				dy = FloatPairUtil.unpackHigh(c) - FloatPairUtil.unpackHigh(a);
				segment = (float) Math.sqrt(dx * dx + dy * dy);
			}
			else
			{
				dx = 2 * bx - 2 * ax;
				dy = 2 * FloatPairUtil.unpackHigh(b) - 2 * FloatPairUtil.unpackHigh(a);
				// With B = 2(P1 - P0) in dx and dy, the squared speed at parameter s is t s² + v s
				// + u, and the next lines integrate its square root over s from 0 to 1 in closed
				// form.
				float t = 4 * (d1st * d1st + d2nd * d2nd);
				float v = 4 * (d1st * dx + d2nd * dy);
				float u = dx * dx + dy * dy;
				double sqrt_tvu = 2 * Math.sqrt(t + v + u);
				double sqrt_t = Math.sqrt(t);
				double tm1 = 2 * t * sqrt_t;
				double sqrt_u = 2 * Math.sqrt(u);
				double vi = v;
				segment = (float) ((tm1 * sqrt_tvu  + vi * sqrt_t * (sqrt_tvu  - sqrt_u) + (4 * u * t - v * v) * Math.log((2 * sqrt_t + vi / sqrt_t + sqrt_tvu) / (vi / sqrt_t + sqrt_u)))/ (4 * tm1));
			}
			sum+= segment;
		}
		return sum;		
	}

}
