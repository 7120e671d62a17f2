/*
 * Base for typed handles: keeps an int handle behind final accessors, always reports type 1, and
 * leaves node creation to subclasses.
 */
package app.codec;

abstract class AbstractHandle implements TypedHandle {
   private int handle;

   @Override
   public final void setHandle(int handle) {
      this.handle = handle;
   }

   @Override
   public final int getHandle() {
      return this.handle;
   }

   @Override
   public final int getType() {
      return 1;
   }

   public abstract ColorSpec createNode(DeviceContext context);
}
