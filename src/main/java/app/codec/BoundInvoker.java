/*
 * Holds a dispatcher, a target object, an arity, a descriptor and a parameter type array, and
 * forwards every call to the dispatcher. Each invoke method passes this invoker and the stored
 * target ahead of its own arguments, so the dispatcher method's number is one above the argument
 * count: invoke1 calls invokeWith2, and invokeVoid with two arguments calls invokeVoidWith3. Every
 * constructor chains into the five-argument one. The dispatcher can be replaced later through
 * setDispatcher.
 */
package app.codec;

class BoundInvoker {
   final Object invoke1(Object arg1) throws Exception {
      return this.dispatcher.invokeWith2(this, this.target, arg1);
   }

   final boolean isVariadic() {
      // The last entry in types is the one checked because a variable-arity parameter can only
      // come last.
      int count = this.types.length;
      // False when there are no types. Otherwise true only when the last parameter type reports
      // isVarArgs.
      return count != 0 && this.types[count - 1].isVarArgs();
   }

   final Object invoke2(Object arg1, Object arg2) throws Exception {
      return this.dispatcher.invokeWith3(this, this.target, arg1, arg2);
   }

   final ArrayDescriptor[] getTypes() {
      return this.types;
   }

   boolean isStatic() {
      return false;
   }

   final Object invoke3(Object arg1, Object arg2, Object arg3) throws Exception {
      return this.dispatcher.invokeWith4(this, this.target, arg1, arg2, arg3);
   }

   protected BoundInvoker(InvokerBase dispatcher, Object target, int arity, ClassDescriptor2 descriptor, ArrayDescriptor[] types) {
      this.dispatcher = dispatcher;
      this.target = target;
      this.arity = arity;
      this.descriptor = descriptor;
      this.types = types;
   }

   final Object invoke5(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) throws Exception {
      return this.dispatcher.invokeWith6(this, this.target, arg1, arg2, arg3, arg4, arg5);
   }

   final int getArity() {
      return this.arity;
   }

   /**
    * The first argument goes separately and the remaining ones go as an array, so calls with more
    * arguments than invoke6 takes still have a route.
    */
   final Object invokeWithArray(Object arg1, Object[] args) throws Exception {
      return this.dispatcher.invokeWithArray(this, this.target, arg1, args);
   }

   /**
    * Only this instance changes. A copy made earlier with the copy constructor keeps the
    * dispatcher it had when it was copied.
    */
   protected final void setDispatcher(InvokerBase dispatcher) {
      this.dispatcher = dispatcher;
   }

   final Object invoke6(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) throws Exception {
      return this.dispatcher.invokeWith7(this, this.target, arg1, arg2, arg3, arg4, arg5, arg6);
   }

   boolean isBound() {
      return false;
   }

   final Object invoke4(Object arg1, Object arg2, Object arg3, Object arg4) throws Exception {
      return this.dispatcher.invokeWith5(this, this.target, arg1, arg2, arg3, arg4);
   }

   final ClassDescriptor2 getDescriptor() {
      return this.descriptor;
   }

   /**
    * Field assignment copies references, so the copy shares the same target, descriptor and types
    * array as the original.
    */
   protected BoundInvoker(BoundInvoker other) {
      this(other.dispatcher, other.target, other.arity, other.descriptor, other.types);
   }

   final protected InvokerBase getDispatcher() {
      return this.dispatcher;
   }

   private InvokerBase dispatcher;
   private ClassDescriptor2 descriptor;
   private int arity;
   private Object target;
   final void invokeVoid(Object arg1, Object arg2) throws Exception {
      this.dispatcher.invokeVoidWith3(this, this.target, arg1, arg2);
   }

   private ArrayDescriptor[] types;
   /**
    * Here the descriptor is not passed in. It is built from the value and class by
    * ValueFactory.create, with null as the third argument.
    */
   private BoundInvoker(InvokerBase dispatcher, Object target, int arity, Object value, Class type, ArrayDescriptor[] types) {
      this(dispatcher, target, arity, ValueFactory.create(type, value, null), types);
   }

   BoundInvoker(InvokerBase dispatcher, Object target, ClassDescriptor2 descriptor) {
      this(dispatcher, target, 6, descriptor, ArrayDescriptor.EMPTY);
   }

   BoundInvoker(InvokerBase dispatcher, Object target, int arity, Object value, Class type) {
      this(dispatcher, target, arity, value, type, ArrayDescriptor.EMPTY);
   }
}
