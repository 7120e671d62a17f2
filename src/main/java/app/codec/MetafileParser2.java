package app.codec;

/**
 * Base for metafile parsers. Subclasses implement parse, and process stores the flags before
 * parsing so the getters reflect the current call.
 */
abstract class MetafileParser2 {

    private boolean placeable;
    private boolean embedded;

    private ParserOptions output;
    private MetafileReader context;

    /**
     * Constructor.
     * @param in
     * @param output
     */
    protected MetafileParser2(final MetafileReader in, final ParserOptions output) {
        super();

        this.output = output;
        this.context = in;
    }

    /**
     * @return the embedded
     */
    public final boolean isEmbedded() {
        return this.embedded;
    }

    /**
     * Parses the metafile; on failure the error is logged and null is returned.
     * @param placeable boolean
     * @param embedded boolean
     * @return AttributedNode
     * @throws Exception
     */
    final AttributedNode process(final boolean placeable,
        final boolean embedded)
        throws Exception {

        // Any Exception from parse is logged and turns into a null result, so callers must check
        // for null. Throwables that are not Exceptions still propagate.
        try {
            this.placeable = placeable;
            this.embedded = embedded;

            return this.parse();
        } catch (final Exception error) {
            this.output.getPolicy().log(2,
                3,
                "Metafile cannot be processed: {0}",
                error.getMessage());

            // The enabled flag is set only on failure.
            this.output.setEnabled(true);
        }
        return null;
    }

    /**
     * Method getOutput.
     * @return ParserOptions
     */
    public final ParserOptions getOutput() {
        return this.output;
    }

    /**
     * @return the placeable
     */
    public final boolean isPlaceable() {
        return this.placeable;
    }

    /**
     * Method getSettings.
     * @return LogSink
     */
    protected final LogSink getSettings() {
        return this.output.getPolicy();
    }

    /**
     * Method getContext.
     * @return MetafileReader
     */
    final MetafileReader getContext() {
        return this.context;
    }

    /**
     * Method parse.
     * @return AttributedNode
     * @throws Exception
     */
    protected abstract AttributedNode parse() throws Exception;
}
