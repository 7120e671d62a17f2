/*
 * Lazily turns embedded metafile bytes into a renderable node. computeValue parses the data,
 * renders it over the parsed bounds with options built from the crypto context's provider owner
 * and player flag, logs a message when the parser flagged unsupported records, and sizes the
 * result's first part to the metafile bounds.
 */
package app.codec;

final class EmbeddedMetafileLoader extends LazyValue
{
    private CryptoContext sigProps;
    
    public EmbeddedMetafileLoader(final byte[] array, final CryptoContext sigProps) {
        super(array);
        this.sigProps = sigProps;
    }
    
    @Override
    protected final Instruction computeValue() throws Exception {
        final ParseOptions parseOptions = new ParseOptions(this.sigProps.getProvider().getOwner());
        parseOptions.setState(1);
        parseOptions.setPosition(1);
        parseOptions.setActive(this.sigProps.getPlayer().getUseFlag());
        final ParserOptions parserOptions = new ParserOptions(this.sigProps.getProvider().getOwner());
        final MetafileParser parse = MetafileParser.parse(this.getData(), parserOptions);
        // The input bounds are packed into one long for renderAt.
        final AttributedNode renderAt = parse.renderAt(LongPacker.pack(parse.getInput().getBoundsPacked()), parseOptions);
        // The flag is read only after parsing, because the parse is what sets it.
        if (parserOptions.isEnabled()) {
            this.sigProps.writeMessage("Embedded metafile contains not supported records.");
        }
        if (renderAt.getFirstPart() == null) {
            // A first part must exist before setSize below, or that call would fail with a
            // NullPointerException.
            renderAt.setFirstPart(new AffineTransform());
        }
        renderAt.getFirstPart().setSize(parse.getInput().getBounds().getWidth(), parse.getInput().getBounds().getHeight(), 1);
        return renderAt;
    }
}
