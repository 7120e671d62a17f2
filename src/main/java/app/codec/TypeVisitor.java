package app.codec;

/**
 * Child value lookup and creation, node rewriting steps, and facet-set management.
 */
interface TypeVisitor
{
	ExprValue findChild(ExprValue parent, String value);
	ExprValue createChild(ExprValue parent, String value, ExprValue[] row);
	ExprNode resolve(ExprNode value);
	ExprNode normalize(ExprNode node);
	ExprNode simplify(ExprNode node);
	void addFacet(FunctionSet facet);
	void removeFacet(FunctionSet facet);
	void setFacets(FunctionSet[] list);
}
