package app.codec;

/**
 * Forwards every visit to the delegate writer, most of them to the writer's children. Only
 * CloneableEvent is transformed before being passed on.
 */
public abstract class AbstractDelegatingReader extends NodeVisitor {
  private ResourceSavingContext ownerState;
  private ElementWriter2 delegate;
  private ImageLoader textState;

  protected AbstractDelegatingReader(ResourceSavingContext owner, ElementWriter2 writer) {
    this.ownerState = owner;
    this.delegate = writer;
    // One text state per reader, built from the owner's options, is shared by every event applied
    // in the CloneableEvent visit.
    this.textState = new ImageLoader(owner.getOptions().getLoaderSetting());
  }

  public final void closeDelegate() throws Exception {
    this.delegate.close();
  }

  public final void acceptVisitor(Instruction instruction) throws Exception {
    // The onStart hook runs before the instruction executes; it does nothing unless overridden.
    this.onStart();
    instruction.execute(this);
  }

  @Override
  public final void begin(AttributedNode shapes) throws Exception {
    this.delegate.getChildren().begin(shapes);
  }

  @Override
  public final void visit(PointMeasure measure) throws Exception {
    this.delegate.visitMeasure(measure);
  }

  @Override
  public final void end() throws Exception {
    this.delegate.endDelegate();
  }

  protected final ElementWriter2 getDelegate() {
    return this.delegate;
  }

  public final void finishDelegate() throws Exception {
    this.delegate.finish();
  }

  protected void onStart() {
  }

  final ImageLoader getTextState() {
    return this.textState;
  }

  final ResourceSavingContext getOwnerState() {
    return this.ownerState;
  }

  @Override
  public final void begin(ContentNode content) throws Exception {
    this.delegate.getChildren().beginContent();
  }

  @Override
  public final void visit(AttributedNode shapes) throws Exception {
    this.delegate.getChildren().visitShapes(shapes);
  }

  @Override
  public final void visit(ContentNode content) throws Exception {
    this.delegate.getChildren().visitContent(content);
  }

  @Override
  public final void visit(StyledTextItem item) throws Exception {
    this.delegate.getChildren().visitText(item);
  }

  @Override
  public void visit(CloneableEvent event) throws Exception {
    CloneableEvent applied = event.applyTo(this, this.textState);
    // A null result drops the event.
    if (applied != null) {
      this.delegate.getChildren().addEvent(applied);
    }

  }

  @Override
  public final void visit(SymbolNode2 symbol) throws Exception {
    this.delegate.getChildren().visitSymbol(symbol);
  }
}
