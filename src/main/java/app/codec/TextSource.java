package app.codec;

/**
 * Data source backed by a file path.
 */
public final class TextSource extends ColorSource
{
    /**
     * Creates source instance over a file path.
     *
     * @param value file system path.
     */
    public TextSource(String value)
    {
        text = value;
    }

    /**
     * Returns the length of the file, or 0 when the source is not ready.
     */
    @Override
    public final int getRgb()
    {
        // The length is a long narrowed to int, so files longer than Integer.MAX_VALUE bytes give
        // a wrapped value.
        if (!isReady())
        {
            return 0;
        }
        return (int) new FileHandle(text).getLength();
    }

    /**
     * Determines whether the source contains usable data.
     *
     * @return {@code true} when the path is set and the file exists.
     */
    @Override
    public final boolean isReady()
    {
        // A null path is reported as not ready without touching the file system.
        if (text == null)
        {
            return false;
        }
        return FileHelper.isExistingFile(text);
    }

    /**
     * Opens the file at the configured path.
     *
     * @return byte channel for the file data.
     * @throws Exception if the source cannot be opened.
     */
    @Override
    public final ByteChannel open() throws Exception
    {
        // This does not check isReady first.
        return FileHelper.openDefault(text);
    }

    /**
     * Returns configured path.
     *
     * @return path value.
     */
    public final String getText()
    {
        return text;
    }
    /** Path of the source file. */
    private String text;
}
