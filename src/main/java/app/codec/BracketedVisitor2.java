package app.codec;

public final class BracketedVisitor2 extends CompositeNode4 {
   @Override
   public final void accept(Scope scope) {
      scope.visitEta();
      super.accept(scope);
      scope.visitNu();
   }
}
