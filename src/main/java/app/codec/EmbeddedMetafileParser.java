package app.codec;

/**
 * The implementation of the metafile parser for embedded metafiles.
 */
final class EmbeddedMetafileParser extends MetafileParser {
//region Constructors

    /**
     * Initializes a new instance of the {@code EmbeddedMetafileParser} class.
     *
     * @param reader    the buffered metafile reader.
     * @param options   the parser options.
     */
    public EmbeddedMetafileParser(MetafileReader reader, ParserOptions options) {
        super(reader, options);
    }

    /**
     * Renders the metafile.
     *
     * @param options   the parse options.
     *
     * @return the scene node.
     *
     * @throws Exception Exception.
     */
    @Override
    protected final AttributedNode renderMetafile(ParseOptions options) throws Exception {
        // The embedded records are read directly from this input, using the origin and size given
        // in the options.
        return new WmfRecordReader(getInput(), context).process(options.isFreshState(), options.isActive());
    }

    /**
     * Renders metafile to the scene node.
     *
     * @param options   the parse options.
     *
     * @return the scene node.
     *
     * @throws Exception Exception.
     */
    @Override
    public final AttributedNode renderRecord(ParseOptions options) throws Exception {
        // When the option is disabled or no bytes are produced, the base rendering is used.
        if (options.isEnabled()) {
            byte[] b = MetafileStreamer.renderToBytes(getInput());
            if (b  != null) {
                MetafileParser metafile = MetafileParser.parse(b, context);
                AttributedNode node = metafile.renderRecord(options);
                //transforms coordinate system from metafile to current.
                MetafileReader input = metafile.getInput();
                // The transform is multiplied into the first part, so one must exist before that.
                if (node.getFirstPart() == null) {
                    node.setFirstPart(new AffineTransform());
                }
                // Maps the nested metafile's bounds onto this input's bounds, so the node lands in
                // the current coordinate system.
                AffineTransform transform = AffineTransform.between(FloatRectangle.fromRect(input.getBounds()),
                                            FloatRectangle.fromRect(getInput().getBounds()));
                node.getFirstPart().multiply(transform, 1);
                return node;
            }
        }
        return super.renderRecord(options);
    }
//endregion
}
