package app.codec;

final class SessionState implements FontTables {
    private BasicHeaderTable generator;
    private DocumentSource params;

    public SessionState(final long n, final FloatRectangle floatRectangle, final FontStyleHeader fontStyleHeader, final DocumentSource params) {
        this.params = params;
        // The line cursor is built once here from the given values and reused by every
        // getLineCursor call.
        this.generator = new BasicHeaderTable(n, floatRectangle, fontStyleHeader);
    }

    @Override
    public final PathSink getLineCursor() {
        return this.generator;
    }

    @Override
    public final DocumentSource getDocumentSource() {
        return this.params;
    }

    /**
     * Each call returns a new LineBreaker, so callers never share an instance.
     */
    @Override
    public final ArrayListTransformer getLineBreaker() {
        return new LineBreaker();
    }
}
