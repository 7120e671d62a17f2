/*
 * Typed view over CultureBase's item list that returns an element as a TreeNode.
 */
package app.codec;

final class PdfArray3 extends CultureBase
{
    PdfArray3(final int n) {
        super(n);
    }
    
    final TreeNode getElement(final int n) {
        return (TreeNode)super.items.get(n);
    }
}
