package app.codec;

/**
 * Marks a face whose vertex list failed to build; visitors are told through visitFailure.
 */
public final class FailureNode extends ChildNode {

    @Override
    public void accept(NodeVisitor2 visitor) throws Exception {
        visitor.visitFailure();
    }
}
