package app.codec;

/**
 * evaluate(target) converts the value of evaluate() to the requested target type through OperatorHelper.
 */
abstract class Expression extends ClassDescriptor2 implements ValueProvider {
   static Expression[] EMPTY = new Expression[0];

   protected Expression(Class type) {
      super(type);
   }

   /**
    * True only when the value is neither a boxed primitive nor an enum and its kind widens to
    * kind 9.
    */
   final boolean widensToInt() {
      return !this.isBoxedPrimitive() && !this.isEnum() && TypeChecks.isPrimitiveWidening(this.getKind(), 9);
   }

   final boolean isCompact() {
      return this.isIntegerKind() && !this.isBoxedPrimitive();
   }

   final Object evaluate(ClassDescriptor2 target) throws Exception {
      return OperatorHelper.convertValue(this.evaluate(), this, target);
   }

   /**
    * The defaults are no owner and not always null.
    */
   ResourceHolder getDefaultOwner() {
      return null;
   }

   boolean isAlwaysNull() {
      return false;
   }

   @Override
   public abstract Object evaluate() throws Exception;

   abstract int getIndex();
}
