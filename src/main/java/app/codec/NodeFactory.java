package app.codec;

/**
 * Builds document nodes and applies attributes and styles to them during evaluation.
 */
interface NodeFactory
{
    ExprNode wrapDocument(ExprNode input);

    ValueProvider createElement(ValueProvider context, String tagName, ValueProvider[] args, Described evalCtx);

    ValueProvider createChild(ValueProvider node, String text);

    ExprNode applyAttributes(ExprNode value, Described evalCtx);

    ExprNode applyStyle(ExprNode value, Described evalCtx);
}
