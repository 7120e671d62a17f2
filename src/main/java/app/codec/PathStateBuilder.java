/*
 * Computes one bounding rectangle for a drawing instruction by running as a visitor over its
 * nodes. Leaf visits hand their bounds to applyState. That method widens them by the current half
 * pen width, then intersects and transforms them through each enclosing level from innermost to
 * outermost, and merges the result into state. visit methods for container nodes push a level
 * (shape bounds and transform), and the matching begin methods pop it. ContentNode also pushes and
 * pops a weight. evaluate resets the result and starts the walk.
 */
package app.codec;

import java.util.ArrayList;

public class PathStateBuilder extends NodeVisitor {
    /**
     * This is the number of open levels, matching the sizes of savedStates and savedItems while
     * enter and leave calls stay paired.
     */
    private int depth;
    /**
     * This is false until the first contribution of an evaluate, so that first contribution
     * replaces state even when it is EMPTY.
     */
    private boolean hasPending;
    private CubicCurveBounds converter;
    private FloatRectangle state = FloatRectangle.EMPTY;
    /**
     * A stack of half pen widths, where only the top entry widens bounds.
     */
    private FloatList weights = new FloatList();
    private ArrayList savedItems = new ArrayList<>();
    private ObjectArrayList savedStates = new ObjectArrayList();
  
    /**
     * Sends a rectangle built from the extent and 0 through the same path as any other leaf
     * bounds.
     */
    private void pushOffset(long extent) {
        this.applyState(new FloatRectangle(extent, 0L));
    }
  
    // drops the state and transform pushed by the matching enterNode
    private void popState() {
        // The last entries are removed because enterNode appended them last.
        if(this.depth > 0)
            this.savedStates.remove(this.depth - 1);
        if(this.depth > 0)
            this.savedItems.remove(this.depth - 1);
        --this.depth;
    }
  
    @Override
    public final void begin(AttributedNode drawCommand0) {
        // Closes the level opened by visit for the same node type.
        this.popState();
    }
  
    @Override
    public final void visit(AttributedNode drawCommand0) throws Exception {
        this.enterNode((DrawCommand)drawCommand0);
    }
  
    @Override
    public void begin(ContentNode drawCommand) throws Exception {
        FloatList floatList = this.weights;
        // The weight pushed in visit(ContentNode) is removed before the level itself is popped.
        floatList.removeAt(floatList.size() - 1);
        this.popState();
    }
  
    @Override
    public void visit(StyledTextItem styledTextItem) throws Exception {
        // The item opens its own level so that its shape and transform apply to its bounds, then
        // closes it at once.
        this.enterNode((DrawCommand)styledTextItem);
        this.applyState(styledTextItem.getBounds());
        this.popState();
    }
  
    @Override
    public void begin(CubicBezier cubicBezier) throws Exception {
        // The converter is created on first use and reused for later curves.
        if(this.converter == null)
            this.converter = new CubicCurveBounds();
        this.applyState(this.converter.computeBounds(cubicBezier));
    }
  
    @Override
    public void visit(ContentNode drawCommand) throws Exception {
        // The weight is half the pen width, so 4.0 gives 2.0. Missing bounds still
        // push 0, so the removal in begin always has an entry.
        this.enterNode((DrawCommand)drawCommand);
        if(drawCommand.getPen() != null)
            this.weights.add(drawCommand.getPen().getWidth() / 2.0F);
        else
            this.weights.add(0.0F);
    }
  
    @Override
    public void visit(PolyPath polyPath) throws Exception {
        this.applyState(GeometryBounds.boundsOfPath(polyPath.getPoints()));
    }
  
    @Override
    public final void visit(CloneableEvent cloneableEvent) {
        this.applyState(cloneableEvent.getRange());
    }
  
    @Override
    public final void visit(SymbolNode2 symbolNode) {
        this.pushOffset(symbolNode.getValue());
    }
  
    @Override
    public final void visit(LabeledValue labeledValue) {
        this.pushOffset(labeledValue.getSize());
    }
  
    @Override
    public final void visit(ArrayNode arrayNode) {
        this.applyState(arrayNode.getBounds());
    }
  
    @Override
    public final void visit(TextRun2 textRun) {
        this.applyState(textRun.getBounds());
    }
  
    @Override
    public final void visit(TableRecord2 tableRecord) {
        this.applyState(tableRecord.getBounds());
    }
  
    @Override
    public final void visit(TimedNode timedNode) {
        this.applyState(timedNode.getBounds());
    }
  
    /**
     * Returns true and adds no bounds.
     */
    @Override
    public boolean visit(ValueNode valueNode) {
        return true;
    }
  
    public final FloatRectangle evaluate(Instruction instruction) throws Exception {
        // Only the result and hasPending are reset. depth and the stacks rely on earlier walks
        // having been balanced.
        this.state = FloatRectangle.EMPTY;
        this.hasPending = false;
        if(instruction == null)
            return this.state;
        instruction.execute(this);
        return this.state;
    }
  
    // widens by the current weight, then clips and transforms through every enclosing level before merging
    private void applyState(FloatRectangle state) {
        FloatRectangle current = state;
        if(this.weights.size() > 0)
            current = this.scaleState(current, this.weights.get(this.weights.size() - 1));
        for(int i = this.depth - 1; i >= 0; --i) {
            FloatRectangle rect = this.savedStates.get(i);
            // An EMPTY entry means the level had no shape, so no intersection is done for it.
            if(!FloatRectangle.sameBounds(rect, FloatRectangle.EMPTY))
                current = FloatRectangle.intersect(current, rect);
            // Each level's transform is applied after its intersection. With depth 2, level 1 is
            // applied and then level 0.
            current = GeometryBounds.transformBounds(current, (AffineTransform)this.savedItems.get(i));
        }
        if(this.hasPending) {
            // If state is still EMPTY the new rectangle replaces it. Later EMPTY contributions are
            // ignored, and any others are united in.
            if(FloatRectangle.sameBounds(this.state, FloatRectangle.EMPTY))
                this.state = current;
            else if(!FloatRectangle.sameBounds(current, FloatRectangle.EMPTY))
                this.state = FloatRectangle.union(this.state, current);
        } else {
            this.state = current;
            this.hasPending = true;
        }
    }
  
    /**
     * Widens by weight on both axes. Subclasses can override this to change how pen width enlarges
     * bounds.
     */
    protected FloatRectangle scaleState(FloatRectangle state, float weight) {
        return FloatRectangle.inflate(state, weight, weight);
    }
  
    private void enterNode(DrawCommand drawCommand) throws Exception {
        // A separate builder measures the node's shape, so its walk does not touch this walker's
        // stacks or result.
        PathStateBuilder walker = new PathStateBuilder();
        FloatRectangle nodeState = drawCommand.getShape() == null ? FloatRectangle.EMPTY : walker.evaluate((Instruction)drawCommand.getShape());
        this.savedStates.add(nodeState);
        AffineTransform tx = drawCommand.getTransform();
        // A node without a transform gets a default-constructed one, so each level always has a
        // transform entry.
        if(tx == null)
            tx = new AffineTransform();
        ArrayListUtil.addReturnIndex(this.savedItems, tx);
        ++this.depth;
    }
}
