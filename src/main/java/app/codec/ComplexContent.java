/*
 * Reads a complexContent element from a pull parser into a node that holds its id, its mixed flag,
 * its other attributes, an optional annotation and at most one restriction or extension, then
 * takes part in the schema's compile and validate passes. parse fills the object. compile passes
 * the required flag up to the parent and down to the derivation, compiles the derivation and
 * registers the id. validate adds the derivation's result to the stored level. Both passes skip
 * their work when the stored mode or kind already equals the schema's.
 */
package app.codec;

public final class ComplexContent extends SchemaParticle {
   /**
    * Holds the parsed restriction or extension; it stays null when neither child was seen, and
    * getContent then returns null.
    */
   private AbstractFontEmbedder derivation;
   /**
    * Set by Boolean.parseBoolean, so any value other than true, ignoring case, gives false.
    */
   private boolean mixed;
   final String tagName;

   public ComplexContent() {
      this.tagName = "complexContent";
   }

   public static ComplexContent parse(PullParser parser) {
      ComplexContent content = new ComplexContent();

      try {
         for (int i = 0; i < parser.getAttributeCount(); ++i) {
            String name = parser.getAttributeQName(i);
            String value = parser.getAttributeValueByIndex(i);
            if ("id".equals(name)) {
               content.setName(value);
            } else if ("mixed".equals(name)) {
               content.mixed = Boolean.parseBoolean(value);
            } else {
               content.addAttribute(name, value);
            }
         }

         // 1: annotation allowed, 2: restriction or extension allowed, 3: nothing more allowed
         int state = 1;

         // Children are read in turn and event values other than 1 and 2 are skipped. Event 2 ends
         // parsing and returns what has been filled so far, as does a second annotation, any
         // element after the derivation, or any other element name.
         while (parser.hasNext()) {
            parser.next();
            int event = parser.getEventType();
            if (event != 1) {
               if (event != 2) {
                  continue;
               }
            } else {
               if (state <= 1 && "annotation".equals(parser.getLocalName())) {
                  content.setAnnotation(SchemaElement2.parseElement(parser));
                  state = 2;
                  continue;
               }

               if (state <= 2) {
                  if ("restriction".equals(parser.getLocalName())) {
                     content.derivation = ComplexContentRestriction.parse(parser);
                  } else {
                     if (!"extension".equals(parser.getLocalName())) {
                        return content;
                     }

                     content.derivation = ComplexContentExtension.parse(parser);
                  }

                  state = 3;
                  continue;
               }
            }

            return content;
         }
      } catch (Exception e) {
         // A failure while reading is only printed; the partly filled object is still returned
         // below.
         e.printStackTrace();
      }

      return content;
   }

   @Override
   public final int compile(Schema schema) {
      // A matching mode means this node has already been through this pass, and it then returns 0,
      // whereas validate returns the stored level when cached.
      if (this.getMode() == schema.getMode()) {
         return 0;
      } else {
         // The required flag is passed on before the derivation is compiled, so the derivation
         // sees it.
         if (this.required) {
            if (this.getParent() != null) {
               this.getParent().required = true;
            }

            if (this.derivation != null) {
               this.derivation.required = true;
            }
         }

         if (this.derivation != null) {
            if (this.derivation instanceof ComplexContentRestriction) {
               ComplexContentRestriction restriction = (ComplexContentRestriction) this.derivation;
               this.level += restriction.compile(schema);
            } else if (this.derivation instanceof ComplexContentExtension) {
               ComplexContentExtension extension = (ComplexContentExtension) this.derivation;
               this.level += extension.compile(schema);
            }
         }

         // The mode is stored last, so the next call in the same mode returns 0 at once.
         SchemaUtil.registerId(this.getName(), this, schema.getComponentMap());
         this.setMode(schema.getMode());
         return this.level;
      }
   }

   @Override
   public final int validate(Schema schema) throws Exception {
      // Cached per schema kind. Otherwise the derivation's result, when there is one, is added to
      // total, which keeps what earlier passes added.
      if (this.isKind(schema.kind)) {
         return this.level;
      } else {
         if (this.derivation != null) {
            this.level += this.derivation.validate(schema);
         }
         this.kind = schema.kind;
         return this.level;
      }
   }

   public final boolean isMixed() {
      return this.mixed;
   }

   @Override
   public final AbstractFontEmbedder getContent() {
      return this.derivation;
   }
}
