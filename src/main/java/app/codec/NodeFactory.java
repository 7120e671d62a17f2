package app.codec;

/**
 * Built-in functions of the expression engine: calls with arguments (createChild), member lookups
 * (findChild) and the descriptor mappings behind TypeVisitor's simplify, normalize and resolve.
 * Null means the factory does not handle the case.
 */
interface NodeFactory
{
    ExprNode simplify(ExprNode descriptor);

    ValueProvider createChild(ValueProvider target, String name, ValueProvider[] args, Described context);

    ValueProvider findChild(ValueProvider target, String name);

    ExprNode normalize(ExprNode descriptor, Described context);

    ExprNode resolve(ExprNode descriptor, Described context);
}
