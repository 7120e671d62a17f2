package app.codec;

final class SessionState implements FontTables {
    private BasicHeaderTable generator;
    private DocumentSource params;

    public SessionState(final long n, final FloatRectangle floatRectangle, final FontStyleHeader fontStyleHeader, final DocumentSource params) {
        this.params = params;
        // The header table is built once here from the given values and reused by every
        // getHeaderTable call.
        this.generator = new BasicHeaderTable(n, floatRectangle, fontStyleHeader);
    }

    @Override
    public final PathSink getHeaderTable() {
        return this.generator;
    }

    @Override
    public final DocumentSource getNameTable() {
        return this.params;
    }

    /**
     * Each call returns a new LineBreaker, so callers never share an instance.
     */
    @Override
    public final ArrayListTransformer getMetricsTable() {
        return new LineBreaker();
    }
}
