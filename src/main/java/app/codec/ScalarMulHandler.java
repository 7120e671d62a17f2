package app.codec;

/**
 * Handler whose delegate is the HTML document writer built in the constructor chain, paired with a
 * page writer over that same document.
 */
public final class ScalarMulHandler extends AbstractDelegatingReader {
    private DictionaryConsumer observer;
    private HtmlDocumentWriter document;
    private ResourceDictionaryMap dictionary;

    public ScalarMulHandler(ByteChannel stream, ParameterSet params) throws Exception {
        this(new IndentingXmlWriter(stream, HtmlEntityEncoder.applyTo(params.getKind()), params.isStrict()), params);
    }
    @Override
    public final void visit(StatementNode statement) {
        ResourceDictionaryMap temp=dictionary;
        // dictionary is only non-null after onStart ran with an observer set; before that, statements
        // leave the file name unchanged.
        if (temp!=null) document.setFileName(temp.getString(statement.getKey()));
    }
    @Override
    protected final void onStart() {
        if (this.observer!=null) {
            // Each start creates a new map, and the observer receives the same instance that
            // visit(StatementNode) later reads keys from.
            ResourceDictionaryMap temp=this.dictionary=new ResourceDictionaryMap();
            this.observer.supply(temp);
        }
    }
    public final void setObserver(DictionaryConsumer observer) {
        this.observer=observer;
    }
    private ScalarMulHandler(IndentingXmlWriter writer, ParameterSet params) {
        this(new HtmlDocumentWriter(writer, params));
    }
    private ScalarMulHandler(HtmlDocumentWriter document) {
        super(document, new HtmlPageWriter(document));
        this.document=document;
    }
    @Override
    public final void visit(CloneableEvent event) throws Exception {
        ResourceSavingContext state=this.getOwnerState();
        // When the setting is inactive, the event falls back to the default handling.
        if (((ParameterSet) state.getOptions()).isActive()) {
            long position=event.getPosition();
            long size=event.getSize();
            // Render the event into a separate page backed by an in-memory buffer
            ByteBuffer2 buffer=new ByteBuffer2();
            AbstractDelegatingReader sub=this.document.createPage(buffer);
            // Width is the low 32 bits of the size reinterpreted as float bits; height comes
            // from FloatBits.unpackY on the same size.
            PointMeasure area=new PointMeasure(Float.intBitsToFloat((int)event.getSize()), FloatBits.unpackY(event.getSize()));
            AttributedNode path=new AttributedNode();
            // The sub-page is prepared, sized, given its shape list, rendered into, then closed;
            // the parent takes the sub-page's payload after closing.
            sub.writeHead();
            sub.visit(area);
            sub.visit(path);
            CloneableEvent resolved=event.resolve(sub, this.getImageLoader());
            sub.begin(path);
            sub.end();
            sub.writeTail();
            this.getOwnerState().setCounter(sub.getOwnerState().getCounter());
            if (resolved!=null) this.getDelegate().getPageWriter().writePicture(resolved);
            else {
                // Rewind so renderBlock reads the buffered page from its start.
                buffer.setPosition(0L);
                ((HtmlRenderer)this.getDelegate().getPageWriter()).renderBlock(buffer, position, size, true);
            }
        }
        else super.visit(event);
    }
    @Override
    public final void visit(TableRecord2 graphic) throws Exception {
        this.getDelegate().getPageWriter().writeComboBox(graphic);
    }
    @Override
    public final void visit(TimedNode group) throws Exception {
        this.getDelegate().getPageWriter().writeCheckBox(group);
    }
}
