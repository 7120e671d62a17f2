/*
 * Builds a facet from a parser positioned at its element. The attributes id, fixed and value fill
 * the matching properties, and every other attribute is kept by name. Events are then read until
 * an element boundary, and at most one annotation child is taken.
 */
package app.codec;

/**
 * The xs:minExclusive facet of a simple type restriction.
 */
public final class AttributeFacet extends SchemaBase {

    /** Reads the facet element: id, fixed and value, other attributes kept, and one leading annotation. */
    static AttributeFacet parseFacet(PullParser parser) {
        AttributeFacet facet = new AttributeFacet();
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeQName(i);
                String value = parser.getAttributeValueByIndex(i);
                if ("id".equals(name)) {
                    facet.setName(value);
                } else if ("fixed".equals(name)) {
                    // Boolean.parseBoolean gives true only for "true", ignoring case; any other
                    // text, including null, gives false.
                    facet.setFixed(Boolean.parseBoolean(value));
                } else if ("value".equals(name)) {
                    facet.setValue(value);
                } else {
                    facet.addAttribute(name, value);
                }
            }
            boolean annotated = false;
            while (parser.hasNext()) {
                int event = parser.next();
                // Only the first kind-1 event named annotation is parsed as the annotation. Any
                // later kind-1 event, or any kind-2 event, ends the scan, so content after it
                // stays unread.
                if (event == 1 && !annotated && "annotation".equals(parser.getLocalName())) {
                    facet.setAnnotation(SchemaElement2.parseElement(parser));
                    annotated = true;
                } else if (event == 1 || event == 2) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return facet;
    }

    @Override
    public int getFacetKind() {
        return 512;
    }
}
