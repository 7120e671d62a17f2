/*
 * Wraps the inherited traversal between beginListBody and endListBody calls on the visitor.
 */
package app.codec;

public final class BracketedVisitor2 extends TableNodeBase {
   @Override
   public final void accept(ObjectVisitor scope) {
      scope.beginListBody();
      super.accept(scope);
      scope.endListBody();
   }
}
