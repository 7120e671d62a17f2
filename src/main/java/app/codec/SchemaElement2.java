package app.codec;

/**
 * An xs:annotation: its appinfo and documentation items, kept as the children.
 */
public final class SchemaElement2 extends Node2 {

    /** Reads an xs:annotation element, the parser standing on its start. */
    public static SchemaElement2 parseElement(PullParser parser) {
        SchemaElement2 annotation = new SchemaElement2();
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeQName(i);
                String value = parser.getAttributeValueByIndex(i);
                if ("id".equals(name)) {
                    annotation.setName(value);
                } else {
                    annotation.addAttribute(name, value);
                }
            }
            while (parser.hasNext()) {
                int event = parser.next();
                if (event == 1) {
                    String local = parser.getLocalName();
                    if ("appinfo".equals(local) || "documentation".equals(local)) {
                        SourceLink item = SourceLink.parse(parser);
                        item.setLabel(local);
                        annotation.getChildren().addObject(item);
                    } else {
                        skipElement(parser);
                    }
                } else if (event == 2) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return annotation;
    }

    private static void skipElement(PullParser parser) throws ParseException2 {
        int depth = 1;
        while (depth > 0 && parser.hasNext()) {
            int event = parser.next();
            if (event == 1) {
                depth++;
            } else if (event == 2) {
                depth--;
            }
        }
    }
}
