package app.codec;

public final class ElementWriter3 extends TableNodeBase {
    public ElementWriter3() {
    }

    @Override
    public final void accept(ObjectVisitor visitor) {
        visitor.visitTau();

        super.accept(visitor);

        visitor.visitPhi();
    }
}
