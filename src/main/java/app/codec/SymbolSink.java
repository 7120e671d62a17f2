package app.codec;

/**
 * Creates the stream reader of a document from its character source.
 */
public final class SymbolSink {
    private SymbolSink() {
    }

    public static DocumentStreamReader build(ReaderCharSource input, DocumentParser owner, BufferPool config, AbstractXmlReader bootstrap) throws ParseException2 {
        return new DocumentStreamReader(input, owner, config, bootstrap);
    }
}
