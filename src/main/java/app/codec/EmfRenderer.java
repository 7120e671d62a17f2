package app.codec;

/**
 * Renders the records of an EMF file (without its EMF+ part) into a drawing tree.
 */
final class EmfRenderer extends AtomParser implements BitSink {
    private EmfRecordPlayer player;

    EmfRenderer(MetafileReader reader, ParserOptions options) {
        super(reader, options);
    }

    /** Plays the metafile; null when it cannot be processed. */
    final AttributedNode render(boolean placeable, boolean embedded) throws Exception {
        return process(placeable, embedded);
    }

    @Override
    protected final void initialize() {
        player = new EmfRecordPlayer(getContext(), reader, isEmbedded(), getOutput());
    }

    @Override
    protected final void processEntry() throws Exception {
        player.executeRecord(entry.getType());
    }

    @Override
    protected final AttributedNode buildResult() {
        player.finish();
        return player.getOutput();
    }

    @Override
    public final void close() throws Exception {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
