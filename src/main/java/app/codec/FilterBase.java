package app.codec;

/**
 * Represents the base class to filter a TIFF field.
 *
 */
public abstract class FilterBase {

    /**
     * The TIFF directory to filter.
     */
    private TiffDirectoryBase context;

    /**
     * Initializes a new instance of the <code>FilterBase</code> class.
     *
     * @param context    the TIFF directory
     */
    protected FilterBase(TiffDirectoryBase context) {
        this.context = context;
    }

    /**
     * Gets the TIFF directory.
     *
     * @return the TIFF directory
     */
    public final TiffDirectoryBase getContext() {
        return context;
    }

    /**
     * Passes the specified buffer to the context.
     *
     * @param buffer    the buffer to use
     */
    public final void writeItem(ByteChannel buffer) throws Exception {
        // The buffer is passed to the directory's writeFont as is; this class does no conversion
        // itself.
        context.writeFont(buffer);
    }

    /**
     * Returns whether the context writes the whole font.
     *
     * @return <code>true</code> if the context writes the whole font
     */
    public final boolean isOpen() {
        // Being open means exactly that the directory writes the whole font.
        return context.isWholeFont();
    }

    /**
     * Gets a value indicating whether the field is compressed.
     *
     * @return <code>true</code> if the field is compressed.
     *         <code>false</code> otherwise.
     */
    public final boolean isCompressed() {
        // Compression is read from the directory's parent, so a null parent throws a
        // NullPointerException here.
        return context.getParent().isCff();
    }

    /**
     * Creates the code-to-value mapping of the used characters.
     *
     * @return the mapping
     */
    public abstract SparseArray2 createWriter();

    /**
     * Encodes the specified value.
     *
     * @param value the value to convert
     * @return the converted value
     */
    public abstract int encodeValue(int value);
}
