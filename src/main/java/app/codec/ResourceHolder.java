/*
 * Pairs an expression body with its parameter variables. The getters return the stored references,
 * so the array is shared with the creator.
 */
package app.codec;

class ResourceHolder {
	private Expression body;
	private VariableExpression[] parameters;

	ResourceHolder(Expression body, VariableExpression[] parameters) {
		this.body = body;
		this.parameters = parameters;
	}

	final VariableExpression[] getParameters() {
		return this.parameters;
	}

	final Expression getBody() {
		return this.body;
	}
}
