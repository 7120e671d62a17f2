/*
 * Adapts a NodeVisitor walk into calls on an ElementWriter2. render runs the onStart hook and then
 * executes the instruction against this reader, so each visit lands in one of the forwarding
 * methods. Page start and end go to the delegate itself, and groups, paths, text, pictures and
 * destinations go to the delegate's current page writer. writeHead and writeTail pass straight
 * through and bracket everything written in between.
 */
package app.codec;

/**
 * Forwards every visit to the delegate writer, most of them to its current page writer. Only
 * CloneableEvent is transformed before being passed on.
 */
public abstract class AbstractDelegatingReader extends NodeVisitor {
  private ResourceSavingContext ownerState;
  private ElementWriter2 delegate;
  private ImageLoader imageLoader;

  protected AbstractDelegatingReader(ResourceSavingContext owner, ElementWriter2 writer) {
    this.ownerState = owner;
    this.delegate = writer;
    // One image loader per reader, built from the owner's options, is shared by every event applied
    // in the CloneableEvent visit.
    this.imageLoader = new ImageLoader(owner.getOptions().getBuffer());
  }

  public final void writeTail() throws Exception {
    // Pure pass-through. Callers pair it with writeHead around all render calls.
    this.delegate.writeTail();
  }

  public final void render(Instruction instruction) throws Exception {
    // The hook runs before any visit, so a subclass can prepare state that the visits rely on.
    this.onStart();
    instruction.execute(this);
  }

  @Override
  public final void begin(AttributedNode shapes) throws Exception {
    this.delegate.getPageWriter().endGroup(shapes);
  }

  @Override
  public final void visit(PointMeasure measure) throws Exception {
    this.delegate.beginPage(measure);
  }

  @Override
  public final void end() throws Exception {
    this.delegate.endPage();
  }

  protected final ElementWriter2 getDelegate() {
    return this.delegate;
  }

  public final void writeHead() throws Exception {
    this.delegate.writeHead();
  }

  /**
   * Empty by default. Subclasses override it only when each render needs setup.
   */
  protected void onStart() {
  }

  final ImageLoader getImageLoader() {
    return this.imageLoader;
  }

  final ResourceSavingContext getOwnerState() {
    return this.ownerState;
  }

  @Override
  public final void begin(ContentNode content) throws Exception {
    this.delegate.getPageWriter().endPath();
  }

  @Override
  public final void visit(AttributedNode shapes) throws Exception {
    this.delegate.getPageWriter().beginGroup(shapes);
  }

  @Override
  public final void visit(ContentNode content) throws Exception {
    this.delegate.getPageWriter().writePath(content);
  }

  @Override
  public final void visit(StyledTextItem item) throws Exception {
    this.delegate.getPageWriter().writeText(item);
  }

  @Override
  public void visit(CloneableEvent event) throws Exception {
    // resolve gets this reader and the shared loader. A null result means nothing is written for
    // this event.
    CloneableEvent applied = event.resolve(this, this.imageLoader);
    if (applied != null) {
      this.delegate.getPageWriter().writePicture(applied);
    }

  }

  @Override
  public final void visit(SymbolNode2 symbol) throws Exception {
    this.delegate.getPageWriter().writeDestination(symbol);
  }
}
