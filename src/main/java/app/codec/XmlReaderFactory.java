package app.codec;

import java.io.InputStream;

/**
 * Used to get a XML reader implementation.
 *
 */
public abstract class XmlReaderFactory {
    
    /**
     * Creates a factory instance.
     */
    protected XmlReaderFactory() {}
    
    /**
     * Gets a XML reader implementation.
     *
     * @return the XML reader implementation
     * @throws WrappedError if the implementation cannot be loaded
     */
    public static XmlReaderFactory newInstance() throws WrappedError {
        // Lookup is passed to ImplementationLocator with these two class names as given. If
        // nothing can be loaded, a WrappedError is thrown as declared.
        return (XmlReaderFactory) ImplementationLocator.locate(
                "app.codec.DocumentParser",
                "com.bea.xml.stream.MXParserFactory");
    }
    
    /**
     * Creates a reader for the specified stream.
     *
     * @param is the input stream for the XML
     * @return the XML reader
     * @throws ParseException2 if initialization fails
     */
    public abstract PullParser createReader(InputStream is) throws ParseException2;
}
