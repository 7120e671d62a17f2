/*
 * Builds a DefaultValue from a pull parser. The attributes id, fixed and value go to their
 * setters, and any other attribute is kept through addAttribute. It then reads events until one
 * ends parsing. Exceptions are printed, and the partly filled result is still returned.
 */
package app.codec;

public final class DefaultValue extends SchemaBase {

    static DefaultValue parse(PullParser parser) {

        final DefaultValue result = new DefaultValue();
        try {

            for (int i = 0; i < parser.getAttributeCount(); i++) {
                final String attrName = parser.getAttributeQName(i);
                final String attrValue = parser.getAttributeValueByIndex(i);
                if ("id".equals(attrName)) {
                    result.setName(attrValue);
                } else if ("fixed".equals(attrName)) {
                    // Boolean.parseBoolean gives false for any text other than a case-insensitive
                    // true.
                    result.setFixed(Boolean.parseBoolean(attrValue));
                } else if ("value".equals(attrName)) {
                    result.setValue(attrValue);
                } else {
                    result.addAttribute(attrName, attrValue);
                }
            }
            // elementType starts at 1 and becomes 2 after one annotation is parsed. A type-1 event
            // after that, or a type-1 event named anything but annotation, returns at once, and
            // any type-2 event returns as well.
            int elementType = 1;
            for (; ; ) {
                if (parser.hasNext()) {
                    parser.next();
                } else {
                    break;
                }
                int eventType = parser.getEventType();
                switch (eventType) {
                case 1:
                    if (elementType > 1 || !"annotation".equals(parser.getLocalName())) {
                        return result;
                    }

                    result.setAnnotation(SchemaElement2.parseElement(parser));
                    elementType = 2;
                    break;
                case 2:
                    return result;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get the type discriminator for this object.
     */
    @Override
    public final int getFacetKind() {
        return 128;
    }
}
