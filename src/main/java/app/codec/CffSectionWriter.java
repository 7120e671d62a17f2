/*
 * Brackets the inherited visit with beginPart and endPart calls.
 */
package app.codec;

public final class CffSectionWriter extends TableNodeBase {

    @Override
    public final void accept(ObjectVisitor visitor) {
        visitor.beginPart();
        super.accept(visitor);
        visitor.endPart();
    }
}
