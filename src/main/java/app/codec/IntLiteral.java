package app.codec;

public final class IntLiteral extends TableNodeBase {
	private int value; 
	public IntLiteral(int value) { this.value = value; }
	public final int getValue() { return value; }
	
	/**
	 * visitChi and visitMu bracket the base traversal, so visitors see matching open and close
	 * calls.
	 */
	public final void accept(ObjectVisitor visitor) {
		visitor.visitChi(this);
		super.accept(visitor);
		visitor.visitMu();
	}
}
