/*
 * Name resolver for content models that admit no elements: the two shared instances, one for pure
 * #PCDATA and one for EMPTY, answer describe with their fixed message whatever the name, report no
 * name, and delegate to themselves.
 */
package app.codec;

public final class EmptyContentModel extends NameResolver {
   final String message;
   static final EmptyContentModel PCDATA_ONLY = new EmptyContentModel("No elements allowed in pure #PCDATA content model");
   static final EmptyContentModel EMPTY = new EmptyContentModel("No elements allowed in EMPTY content model");

   private EmptyContentModel(String string) {
      this.message = string;
   }

   public static EmptyContentModel getPcdataOnly() {
      return EmptyContentModel.PCDATA_ONLY;
   }

   @Override
   public final String describe(QualifiedName name) {
      return this.message;
   }

   @Override
   public final String getName() {
      return null;
   }

   @Override
   public final NameResolver getDelegate() {
      return this;
   }
}
