package app.codec;

/**
 * Parses an element's attributes and an optional leading annotation child
 *
 */
public final class XmlElementParser extends SchemaBase {

  public static XmlElementParser parse(PullParser parser) {
    XmlElementParser element = new XmlElementParser();
    try {
      // Copy all attributes
      for (int i = 0; i < parser.getAttributeCount(); i++) {
        String attr = parser.getAttributeQName(i);
        String value = parser.getAttributeValueByIndex(i);
        // Id and value go to their own setters; every other name is kept as a plain attribute.
        if ("id".equals(attr))
          element.setName(value);
        else if ("value".equals(attr))
          element.setValue(value);
        else
          element.addAttribute(attr, value);
      }

      // Parse child annotation, if any; any other child ends parsing
      for (int state = 1; parser.hasNext(); ) {
        switch (parser.next()) {
          case 1: // start element
            if (state > 1 || !"annotation".equals(parser.getLocalName()))
              return element;
            element.setAnnotation(SchemaElement2.parseElement(parser));
            state = 2;
            break;
          case 2: // end element
            return element;
        }
      }
    } catch (Exception ex) {

    }
    return element;
  }

    /** The pattern facet. */
    @Override
    public final int getFacetKind() {
        return 8;
    }
}
