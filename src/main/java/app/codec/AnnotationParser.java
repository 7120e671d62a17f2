/*
 * Builds an AnnotationParser from the element at the pull parser's current position. Attributes
 * id, fixed and value fill the name, fixed flag and value, and any other attribute is stored
 * through addAttribute. It then reads events, handing a leading annotation child to
 * SchemaElement2.parseElement, and returns when the loop stops or the events run out. An exception
 * is printed, and the object filled so far is still returned.
 */
package app.codec;

public final class AnnotationParser extends SchemaBase {

  public AnnotationParser() {
  }

  static AnnotationParser parse(PullParser parser) {
    AnnotationParser annotationParser = new AnnotationParser();

    try {
      int mode = 1;

      int i;
      for (i = 0; i < parser.getAttributeCount(); ++i) {
        String attributeName = parser.getAttributeQName(i);
        String attributeValue = parser.getAttributeValueByIndex(i);
        if ("id".equals(attributeName)) {
          annotationParser.setName(attributeValue);
        } else if ("fixed".equals(attributeName)) {
          // Boolean.parseBoolean gives true only for "true" in any letter case; any other text
          // gives false.
          annotationParser.setFixed(Boolean.parseBoolean(attributeValue));
        } else if ("value".equals(attributeName)) {
          annotationParser.setValue(attributeValue);
        } else {
          annotationParser.addAttribute(attributeName, attributeValue);
        }
      }

      // Reads one leading "annotation" child; events 1 and 2 otherwise end the parse, all others are skipped.
      while(parser.hasNext()) {
        parser.next();
        switch(parser.getEventType()) {
          case 1:
            if (mode > 1 || !"annotation".equals(parser.getLocalName())) {
              break;
            }

            annotationParser.setAnnotation(SchemaElement2.parseElement(parser));
            mode = 2;
            continue;
          case 2:
            break;
          default:
            continue;
        }

        return annotationParser;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return annotationParser;
  }

  @Override
  public final int getFacetKind() {
    return 1024;
  }
}
