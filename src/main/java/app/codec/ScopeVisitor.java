/*
 * Rebuilds an instruction tree with each node's transform folded into a running total, so every
 * copied node carries its cumulative transform. One stack holds cumulative transforms, seeded with
 * a new AffineTransform. The other holds output parents, seeded with the root that transform
 * returns. Each visit that pushes is undone by the matching begin call, so the traversal must pair
 * them for the stacks to stay balanced.
 */
package app.codec;

public final class ScopeVisitor extends NodeVisitor {
	
	private ReverseStack<AffineTransform> stateStack;
	
	private ReverseStack<AttributedNode> nodeStack;
	
	private ScopeVisitor() {
		stateStack = new ReverseStack<AffineTransform>();
		nodeStack = new ReverseStack<AttributedNode>();
		stateStack.push(new AffineTransform());
		nodeStack.push(new AttributedNode());
	}
	
	private ContentNode copyWithState(ContentNode n) {
		if (n == null) return null;
		ContentNode copy = n.copyNode2(true);
		copy.applyStyleToChildren(currentState());
		return copy;
	}

	private AffineTransform currentState() {
		return stateStack.peek();
	}
	
	private AttributedNode currentNode() {
		return nodeStack.peek();
	}
	
	private void popState() {
		stateStack.pop();
	}
	
	/**
	 * A null transform still pushes a copy of the top, so the matching pop stays balanced.
	 */
	private void pushState(AffineTransform t) {
		AffineTransform a = currentState().copy();
		if (t != null) {
			a.combine(t, 0);
		}
		stateStack.push(a);
	}
	
	private void enterNode(AttributedNode n) {
		pushState(n.getFirstPart());
		AttributedNode newNode = new AttributedNode();
		newNode.setSecondPart(copyWithState(n.getSecondPart()));
		currentNode().appendChild(newNode);
		nodeStack.push(newNode);
	}
	
	public static Instruction transform(Instruction node) throws Exception {
		ScopeVisitor visitor = new ScopeVisitor();
		node.execute(visitor);
		return visitor.currentNode();
	}

	private void exitNode() {
		nodeStack.pop();
		stateStack.pop();
	}

	/**
	 * Undoes the enterNode done in visit by popping both the output parent and the transform.
	 */
	@Override
	public final void begin(AttributedNode node) {
		exitNode();
	}
	
	@Override
	public final void visit(AttributedNode node) {
		enterNode(node);
	}
	
	@Override
	public final void begin(ContentNode node) {
		popState();
	}
	
	@Override
	public final void visit(ContentNode node) {
		pushState(node.getTransform());
		ContentNode newNode = node.copyNode2(true);
		newNode.setStyle(null);
		newNode.setParent(copyWithState(newNode.getParent()));
		newNode.applyStyleToChildren(currentState());
		currentNode().appendChild(newNode);
	}
	
	/**
	 * The mark's range is mapped through the cumulative transform to a rectangle, whose origin and
	 * size replace the original placement.
	 */
	@Override
	public final void visit(CloneableEvent mark) {
		FloatRectangle fr = currentState().boundsForRange(mark.getRange());
		CloneableEvent newMark = new CloneableEvent(fr.getPackedOrigin(), fr.getPackedSize(), mark.getData(), mark.getCursor());
		currentNode().appendChild(newMark);
	}

	@Override
	public final void visit(StyledTextItem styledTextItem) {
		this.pushState(styledTextItem.getTransform());
		StyledTextItem newItem = (StyledTextItem)styledTextItem.copy();
		newItem.setTransform(currentState());
		boolean hasShape = styledTextItem.getShape() != null;
		// A shape is moved into a wrapper node that is entered around the item, so the item is
		// appended inside it and the item's own shape is cleared.
		if (hasShape) {
			AttributedNode paintArea = new AttributedNode();
			paintArea.setSecondPart(newItem.getShape());
			this.enterNode(paintArea);
			newItem.setShape(null);
		}
		currentNode().appendChild(newItem);
		if (hasShape) {
			exitNode();
		}
		popState();
	}
}
