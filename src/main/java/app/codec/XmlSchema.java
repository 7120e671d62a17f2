/*
 * Reads a schema element from a pull parser that is positioned on its start tag. It handles the
 * attributes first, then takes at most one leading annotation child. It stops at the first other
 * child start or at an end event.
 */
package app.codec;

public final class XmlSchema extends ElementWithParent {
    private String namespace;

    /**
     * Each index pairs the name from getAttributeQName with the value from getAttributeValueByIndex.
     * Names other than id, namespace and schemaLocation go to addAttribute.
     */
    static XmlSchema parse(PullParser reader) {
        XmlSchema xmlSchema = new XmlSchema();
        try {
            String attributeValue;
            int i = 0;
            while (i < reader.getAttributeCount()) {
                attributeValue = reader.getAttributeQName(i);
                String namespacePrefix = reader.getAttributeValueByIndex(i);
                if ("id".equals(attributeValue)) {
                    xmlSchema.setName(namespacePrefix);
                } else if ("namespace".equals(attributeValue)) {
                    xmlSchema.namespace = namespacePrefix;
                } else if ("schemaLocation".equals(attributeValue))
                    xmlSchema.setSchemaLocation(namespacePrefix);
                else
                    xmlSchema.addAttribute(attributeValue, namespacePrefix);
                i++;
            }
            // The flag starts at 1 and becomes 2 after one annotation, so any start event that
            // comes later returns at once.
            int type = 1;
            while (reader.hasNext()) {
                reader.next();
                switch (reader.getEventType()) {
                    default:
                        break;
                    case 1:
                        if (type > 1 || !"annotation".equals(reader.getLocalName())) return xmlSchema;
                        xmlSchema.setAnnotation(SchemaElement2.parseElement(reader));
                        type = 2;
                        break;
                    case 2:
                        return xmlSchema;
                }
            }
        } catch (Exception e) {
            // A parse failure only prints the stack trace, and the partly filled schema is still
            // returned.
            e.printStackTrace();
        }
        return xmlSchema;
    }

    public final String getNamespace() {
        return namespace;
    }
}
