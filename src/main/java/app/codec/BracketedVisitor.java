package app.codec;

public final class BracketedVisitor extends TableNodeBase {
   /**
    * beginLabel must run before the inherited accept and endLabel after it, bracketing it.
    */
   @Override
   public final void accept(ObjectVisitor scope) {
      scope.beginLabel();
      super.accept(scope);
      scope.endLabel();
   }
}
