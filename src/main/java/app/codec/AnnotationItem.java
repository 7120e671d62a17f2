/*
 * Builds an AnnotationItem from a pull parser sitting on its start tag. The "id", "fixed" and
 * "value" attributes go to setters, and any other attribute is kept through addAttribute. Later
 * events are then scanned for one nested annotation child, which SchemaElement2.parseElement turns
 * into the item's annotation.
 */
package app.codec;

public final class AnnotationItem extends SchemaBase {
    static AnnotationItem parse(PullParser parser) {
        AnnotationItem annotation = new AnnotationItem();
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeQName(i);
                String value = parser.getAttributeValueByIndex(i);
                if ("id".equals(name)) {
                    annotation.setName(value);
                } else if ("fixed".equals(name)) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other text gives false.
                    annotation.setFixed(Boolean.parseBoolean(value));
                } else if ("value".equals(name)) {
                    annotation.setValue(value);
                } else {
                    annotation.addAttribute(name, value);
                }
            }
            // phase stays 1 until an annotation child is parsed and then becomes 2. After that, a
            // second annotation start ends the scan, as does an event 1 with any other name or any
            // event 2; all other event types are skipped.
            int phase = 1;
outer:
            while (true) {
                if (!parser.hasNext()) {
                    break;
                }
                parser.next();
                switch (parser.getEventType()) {
                    case 1:
                        if (phase <= 1 && "annotation".equals(parser.getLocalName())) {
                            annotation.setAnnotation(SchemaElement2.parseElement(parser));
                            phase = 2;
                            break;
                        } else {
                            break outer;
                        }
                    case 2:
                        break outer;
                    default:
                        continue;
                }
            }
        } catch (Exception e) {
            // The item filled so far is still returned, so a failure part way leaves the
            // attributes read before it in place.
            e.printStackTrace();
        }
        return annotation;
    }

    @Override
    public final int getFacetKind() {
        return 64;
    }
}
