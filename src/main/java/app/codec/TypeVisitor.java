/*
 * Declares operations to find or create a child ValueProvider, to rewrite ExprNode values, and to
 * add, remove or replace NodeFactory facets.
 */
package app.codec;

interface TypeVisitor
{
	ValueProvider findChild(ValueProvider parent, String value);
	ValueProvider createChild(ValueProvider parent, String value, ValueProvider[] row);
	ExprNode resolve(ExprNode value);
	ExprNode normalize(ExprNode node);
	ExprNode simplify(ExprNode node);
	void addFacet(NodeFactory facet);
	void removeFacet(NodeFactory facet);
	void setFacets(NodeFactory[] list);
}
