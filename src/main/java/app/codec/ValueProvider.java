package app.codec;

interface ValueProvider extends ExprNode {
	@Override
	public Class getType();
	
	Object getValue2() throws Exception;

	
}
