/*
 * Builds a schema attribute node from a pull parser. parse maps the id, fixed and value attributes
 * onto setters and keeps all others, then reads events. It takes an annotation child only as the
 * first type-1 event and returns at the next event of type 1 or 2. Any exception is printed and
 * the partly filled node is returned.
 */
package app.codec;

public final class SchemaAttribute2 extends SchemaBase {
   static SchemaAttribute2 parse(PullParser parser) {
      SchemaAttribute2 result = new SchemaAttribute2();

      try {
         for(int i = 0; i < parser.getAttributeCount(); ++i) {
            String name = parser.getAttributeQName(i);
            String value = parser.getAttributeValueByIndex(i);
            if ("id".equals(name)) {
               result.setName(value);
            } else if ("fixed".equals(name)) {
               // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
               // text sets false.
               result.setFixed(Boolean.parseBoolean(value));
            } else if ("value".equals(name)) {
               result.setValue(value);
            } else {
               result.addAttribute(name, value);
            }
         }

         int state = 1;

         while(parser.hasNext()) {
            parser.next();
            int eventType = parser.getEventType();
            if (eventType != 1) {
               if (eventType != 2) {
                  continue;
               }
            } else if (state <= 1 && "annotation".equals(parser.getLocalName())) {
               result.setAnnotation(SchemaElement2.parseElement(parser));
               state = 2;
               continue;
            }

            return result;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }

   @Override
   public final int getFacetKind() {
      return 256;
   }
}
