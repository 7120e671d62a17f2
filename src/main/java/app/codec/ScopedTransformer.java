package app.codec;

public final class ScopedTransformer extends TableNodeBase {

    /**
     * The visitor sees visitOmicron before everything the base class visits and visitEpsilonPrime
     * after it. If super.accept throws, visitEpsilonPrime is not called.
     */
    @Override public final void accept(ObjectVisitor visitor) {
        visitor.visitOmicron();
        super.accept(visitor);
        visitor.visitEpsilonPrime();
    }

}
