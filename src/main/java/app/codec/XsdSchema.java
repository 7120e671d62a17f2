/*
 * Reads a schema element from a pull parser into a node that keeps its id, its schemaLocation, its
 * other attributes and a list of top-level children, each handed to its own parser by element
 * name. setParent then links those children back to this node and marks each one required and
 * enabled.
 */
package app.codec;

public final class XsdSchema extends ElementWithParent {
   private ResourceRegistry elements = new ResourceRegistry();
   private ResourceRegistry types = new ResourceRegistry();
   private ResourceRegistry groups = new ResourceRegistry();

   /**
    * The parser must be positioned on the schema element, because that element's attributes are
    * read first.
    */
   static XsdSchema parse(PullParser parser) {
      XsdSchema schema = new XsdSchema();

      try {
         for (int i = 0; i < parser.getAttributeCount(); ++i) {
            String name = parser.getAttributeQName(i);
            String value = parser.getAttributeValueByIndex(i);
            // id and schemaLocation go to the name and schemaLocation. Every other attribute is kept by
            // name.
            if ("id".equals(name)) {
               schema.setName(value);
            } else if ("schemaLocation".equals(name)) {
               schema.setSchemaLocation(value);
            } else {
               schema.addAttribute(name, value);
            }
         }

         // Children are appended in document order; event values other than 1 and 2 are skipped.
         while (parser.hasNext()) {
            parser.next();
            int event = parser.getEventType();
            if (event != 1) {
               if (event != 2) {
                  continue;
               }
            } else {
               if ("annotation".equals(parser.getLocalName())) {
                  SchemaElement2 annotation = SchemaElement2.parseElement(parser);
                  schema.getChildren().addObject(annotation);
                  continue;
               }

               if ("simpleType".equals(parser.getLocalName())) {
                  SimpleType simpleType = SimpleType.parseFrom(parser);
                  schema.getChildren().addObject(simpleType);
                  continue;
               }

               if ("complexType".equals(parser.getLocalName())) {
                  ComplexType3 complexType = ComplexType3.parseComplexType(parser);
                  schema.getChildren().addObject(complexType);
                  continue;
               }

               if ("group".equals(parser.getLocalName())) {
                  ComplexType group = ComplexType.parse(parser);
                  schema.getChildren().addObject(group);
                  continue;
               }

               if ("attributeGroup".equals(parser.getLocalName())) {
                  SchemaAttributeGroup attributeGroup = SchemaAttributeGroup.parse(parser);
                  schema.getChildren().addObject(attributeGroup);
                  continue;
               }
            }

            // event 2 or an unrecognised child element stops parsing
            return schema;
         }
      } catch (Exception e) {
         // A failure while reading is only printed; the children parsed so far stay in the
         // returned schema.
         e.printStackTrace();
      }

      return schema;
   }

   @Override
   public final void setParent(Node2 parent) {
      // Every direct child gets this schema as its parent and is marked required and enabled. The
      // parent link is set first.
      super.setParent(parent);

      for (Node2 node : this.getChildren()) {
         // Only children present at this call are linked and marked; children added later are not.
         node.setParent(this);
         node.required = true;
         node.enabled = true;
      }

   }

}
