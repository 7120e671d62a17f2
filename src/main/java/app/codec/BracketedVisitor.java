package app.codec;

public final class BracketedVisitor extends TableNodeBase {
   /**
    * visitLambda must run before the inherited accept and visitGamma after it, bracketing it.
    */
   @Override
   public final void accept(ObjectVisitor scope) {
      scope.visitLambda();
      super.accept(scope);
      scope.visitGamma();
   }
}
