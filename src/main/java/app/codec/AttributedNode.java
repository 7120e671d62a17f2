/*
 * Composite node that carries a transform (firstPart), a shape (secondPart), a TagSpec value and
 * an enabled flag, and exposes the first two to DrawCommand through getTransform and getShape.
 * Copying runs CompositeNode2.copyNode and then copyInto, which gives the copy its own copies of
 * both parts. cloneNode instead makes a field-by-field clone that shares them.
 */
package app.codec;

public final class AttributedNode extends CompositeNode2 implements DrawCommand, Cloneable
{
	public final void execute(NodeVisitor visitor)
		throws Exception
	{
		// The visitor sees this node through visit before the base class runs, and through begin
		// after it.
		visitor.visit(this);
		super.execute(visitor);
		visitor.begin(this);
	}
	
	/**
	 * Overwrites a part of that only when this node has it, so a null part here leaves whatever
	 * that already holds.
	 */
	private AttributedNode copyInto(AttributedNode that)
	{
		if (this.firstPart != null)
			that.firstPart = this.firstPart.copy();
		
		if (this.secondPart != null)
			that.secondPart = (ContentNode)this.secondPart.copy();
		
		return that;
	}
	
	public final TagSpec getValue() {
		return this.value;
	}
	
	public final void setValue(TagSpec value) {
		this.value = value;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final boolean isEnabled() {
		return this.enabled;
	}
	
	@Override
	public final AffineTransform getTransform() {
		return firstPart;
	}

	@Override
	public final ContentNode getShape() {
		return secondPart;
	}

	public final AffineTransform getFirstPart() {
		return this.firstPart;
	}
	
	public final void setFirstPart(AffineTransform part) {
		this.firstPart = part;
	}
	
	public final ContentNode getSecondPart() {
		return this.secondPart;
	}
	
	public final void setSecondPart(ContentNode part) {
		this.secondPart = part;
	}
	
	public final AttributedNode cloneNode()
	{
		return (AttributedNode)this.cloneObject();
	}
	
	protected final Object cloneObject()
	{
		// Object.clone needs Cloneable, which this class declares; a CloneNotSupportedException
		// would be rethrown unchecked.
		try { return this.clone(); }
		catch (CloneNotSupportedException  e)
		     { throw new IllegalStateException(e); }
	}

	public final CompositeNode2 copyNode(boolean what)
	{
		AttributedNode part1 = (AttributedNode)super.copyNode(what);
		return this.copyInto(part1);
	}
	
	public final @Override Instruction copy()
	{
		AttributedNode part1 = (AttributedNode)this.copyNode(true);
		return this.copyInto(part1);
	}
	
	private AffineTransform firstPart;
	private TagSpec value;
	
	private ContentNode secondPart;

	private boolean enabled;

	/** Sets the clip shape (= setSecondPart). */
	public final void setClip(ContentNode clip) {
		this.secondPart = clip;
	}
}
