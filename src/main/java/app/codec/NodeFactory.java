package app.codec;

/**
 * Builds document nodes and applies attributes and styles to them during evaluation.
 */
interface NodeFactory
{
    ExprNode wrapDocument(ExprNode input);

    ExprValue createElement(ExprValue context, String tagName, ExprValue[] args, EvalContext evalCtx);

    ExprValue createChild(ExprValue node, String text);

    ExprNode applyAttributes(ExprNode value, EvalContext evalCtx);

    ExprNode applyStyle(ExprNode value, EvalContext evalCtx);
}
