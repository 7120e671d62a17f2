package app.codec;

/**
 * Handler whose delegate is the HTML document writer built in the constructor chain, paired with a
 * page writer over that same document.
 */
public final class ScalarMulHandler extends AbstractDelegatingReader {
    private DictionaryConsumer observer;
    private HtmlDocumentWriter transport;
    private ResourceDictionaryMap sink;

    public ScalarMulHandler(ByteChannel font, ParameterSet params) throws Exception {
        this(new IndentingXmlWriter(font, HtmlEntityEncoder.applyTo(params.getKind()), params.isStrict()), params);
    }
    @Override
    public final void visit(StatementNode lrdnode) {
        ResourceDictionaryMap temp=sink;
        // sink is only non-null after onStart ran with an observer set; before that, statements
        // leave the file name unchanged.
        if (temp!=null) transport.setFileName(temp.getString(lrdnode.getKey()));
    }
    @Override
    protected final void onStart() {
        ScalarMulHandler stxhandler=this;
        if (stxhandler.observer!=null) {
            // Each start creates a new map, and the observer receives the same instance that
            // visit(StatementNode) later reads keys from.
            ResourceDictionaryMap temp=stxhandler.sink=new ResourceDictionaryMap();
            stxhandler.observer.supply(temp);
        }
    }
    public final void setObserver(DictionaryConsumer factory) {
        this.observer=factory;
    }
    private ScalarMulHandler(IndentingXmlWriter writer, ParameterSet params) {
        this(new HtmlDocumentWriter(writer, params));
    }
    private ScalarMulHandler(HtmlDocumentWriter document) {
        super(document, new HtmlPageWriter(document));
        this.transport=document;
    }
    @Override
    public final void visit(CloneableEvent textspec) throws Exception {
        ScalarMulHandler v=this;
        ResourceSavingContext state=v.getOwnerState();
        // When the setting is inactive, the event falls back to the default handling.
        if (((ParameterSet) state.getOptions()).isActive()) {
            long skipped=textspec.getPosition();
            long structure=textspec.getLength();
            // Render the event into a separate page backed by an in-memory buffer
            ByteBuffer2 buffer=new ByteBuffer2();
            AbstractDelegatingReader sub=v.transport.createPage(buffer);
            // Width is the low 32 bits of the length reinterpreted as float bits; height comes
            // from FloatBits.unpackY on the same length.
            PointMeasure area=new PointMeasure(Float.intBitsToFloat((int)textspec.getLength()), FloatBits.unpackY(textspec.getLength()));
            AttributedNode path=new AttributedNode();
            // The sub-page is prepared, sized, given its shape list, rendered into, then closed;
            // the parent takes the sub-page's payload after closing.
            sub.writeHead();
            sub.visit(area);
            sub.visit(path);
            CloneableEvent lrdplan=textspec.resolve(sub, v.getTextState());
            sub.begin(path);
            sub.end();
            sub.writeTail();
            v.getOwnerState().setCounter(sub.getOwnerState().getCounter());
            if (lrdplan!=null) v.getDelegate().getCurrentRef().writeResource(lrdplan);
            else {
                // Rewind so renderBlock reads the buffered page from its start; skipped and
                // structure are the event's own position and length.
                buffer.setPosition(0L);
                ((HtmlRenderer)v.getDelegate().getCurrentRef()).renderBlock(buffer, skipped, structure, true);
            }
        }
        else super.visit(textspec);
    }
    @Override
    public final void visit(TableRecord2 graphic) throws Exception {
        this.getDelegate().getCurrentRef().writeImage(graphic);
    }
    @Override
    public final void visit(TimedNode group) throws Exception {
        this.getDelegate().getCurrentRef().writeChunk(group);
    }
}
