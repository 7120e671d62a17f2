package app.codec;

public final class GraphicsStateWrapper extends CompositeNode4 {
    @Override
    public final void accept(ObjectVisitor visitor) {
        visitor.visitUpsilon();
        super.accept(visitor);
        visitor.visitRho();
    }
}
