/*
 * Adapts a DerParser to Enumeration by reading one object ahead. A null read ends the sequence,
 * and parse IOExceptions are rethrown unchecked as PdfWrappedException.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

final class DerEnumeration implements Enumeration {
    private DerParser parser;

    private Object nextObject;

    public DerEnumeration(byte[] input) {
        parser = new DerParser(input, (byte) 0);
        nextObject = readNext();
    }

    private Object readNext() {
        try {
            return parser.readObject();
        } catch (IOException e) {
            throw new PdfWrappedException("malformed DER construction: "
                    + e, e);
        }
    }

    @Override
    public final boolean hasMoreElements() {
        return (nextObject != null);
    }

    @Override
    public final Object nextElement() {
        final Object extracted = nextObject;

        // Reads the next object before returning, so hasMoreElements reflects the element after
        // this one.
        nextObject = readNext();

        return extracted;
    }
}
