package app.codec;

public final class IntLiteral extends TableNodeBase {
	private int value; 
	public IntLiteral(int value) { this.value = value; }
	public final int getValue() { return value; }
	
	/**
	 * beginParagraph and endParagraph bracket the base traversal, so visitors see matching open and
	 * close calls.
	 */
	public final void accept(ObjectVisitor visitor) {
		visitor.beginParagraph(this);
		super.accept(visitor);
		visitor.endParagraph();
	}
}
