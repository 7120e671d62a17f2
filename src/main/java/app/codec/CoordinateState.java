package app.codec;

/**
 * Holds three int coordinates and a seed, all set once in the constructor and only read
 * afterwards.
 */
final class CoordinateState
{
    private int x;
    private int y;
    private int z;
    private long seed;

    public CoordinateState(int x, int y, int z, long seed)
    {
        super();

        this.x = x;
        this.y = y;
        this.z = z;
        this.seed = seed;
    }

    public final int getZ()
    {
        return z;
    }

    public final int getY()
    {
        return y;
    }

    public final long getSeed()
    {
        return seed;
    }

    public final int getX()
    {
        return x;
    }
}
