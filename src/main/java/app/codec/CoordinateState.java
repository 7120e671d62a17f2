package app.codec;

/**
 * A cmap encoding record: platform id, encoding id, the subtable's format and its absolute
 * offset, all set once in the constructor and only read afterwards.
 */
final class CoordinateState
{
    private int platformId;
    private int encodingId;
    private int format;
    private long offset;

    public CoordinateState(int platformId, int encodingId, int format, long offset)
    {
        super();

        this.platformId = platformId;
        this.encodingId = encodingId;
        this.format = format;
        this.offset = offset;
    }

    public final int getFormat()
    {
        return format;
    }

    public final int getEncodingId()
    {
        return encodingId;
    }

    public final long getOffset()
    {
        return offset;
    }

    public final int getPlatformId()
    {
        return platformId;
    }
}
