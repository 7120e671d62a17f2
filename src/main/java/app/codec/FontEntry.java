package app.codec;

/**
 * The name and level are fixed at construction. The owner, type and descriptor can change later.
 */
public final class FontEntry {
   protected AbstractSecurityHandler descriptor;
   protected TraceElement owner;
   protected final String name;
   protected final int level;
   protected String type;

   public FontEntry(TraceElement owner, String name) {
      // Level defaults to 2 and type to null.
      this(owner, name, 2);
   }

   public final String getName() {
      return this.name;
   }

   public final void setDescriptor(AbstractSecurityHandler descriptor) {
      this.descriptor = descriptor;
   }

   public final String getType() {
      return this.type;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final TraceElement getOwner() {
      return this.owner;
   }

   public final void setOwner(TraceElement owner) {
      this.owner = owner;
   }

   public final int getLevel() {
      return this.level;
   }

   public FontEntry(TraceElement owner, String name, int level) {
      this(owner, name, level, (String)null);
   }

   public FontEntry(TraceElement owner, String name, int level, String type) {
      this.owner = owner;
      this.name = name;
      this.level = level;
      this.type = type;
   }
}
