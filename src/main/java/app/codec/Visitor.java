/*
 * Callback contract with one visit method for AffineTransform values.
 */
package app.codec;

public interface Visitor {
    void visit(AffineTransform t);
}
