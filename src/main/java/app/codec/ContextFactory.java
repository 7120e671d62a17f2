package app.codec;

import java.io.Reader;

/**
 * Makes the character source of the document entity from the Reader that the bootstrap hands
 * out.
 */
public final class ContextFactory {
    private ContextFactory() {
    }

    public static ReaderCharSource create(BufferPool pool, AbstractXmlReader bootstrap, InputSource parent, Reader reader, boolean closeInput) {
        String systemId = bootstrap.getSystemId();
        return new ReaderCharSource(pool, parent, systemId, null, SystemSource.fromSystemId(systemId), reader, closeInput);
    }
}
