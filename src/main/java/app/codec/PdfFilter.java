package app.codec;

/**
 * Subclasses supply the name, the optional decode parameters and the encoding itself.
 */
abstract class PdfFilter
{
    /**
     * Writes the filter name and, if present, its decode parameters.
     */
    final void writeTo(PdfContentWriter w) throws Exception
    {
        // The filter name is always written, and before any parameters.
        w.writeNamedText("/Filter", getFilterName());
        
        // may or may not have parameters
        final String parms = getDecodeParms();
        // Only a non-blank parameter string produces a DecodeParms entry.
        if (StringUtils4.isNotBlank(parms)) {
            w.writeRawString("/DecodeParms");
            w.writeLine(parms);
        }
    }

    /**
     * Returns the decode parameters of this filter, if any.
     */
    abstract String getDecodeParms();

    /**
     * Method called to return name of this filter as used in "Filter"
     * entry in stream object
     */
    abstract String getFilterName();

    /**
     * Wraps the given output in a stream that encodes with this filter.
     */
    abstract ByteChannel encode(ByteChannel output) throws Exception;
}
