/*
 * Expression node that reports a result type and computes its value on demand.
 */
package app.codec;

interface ValueProvider extends ExprNode {
	@Override
	public Class getType();
	
	Object evaluate() throws Exception;

	
}
