package app.codec;

public final class AttributeDecl extends SchemaBase {
    /**
     * id goes to setName. fixed goes through Boolean.parseBoolean, so any text other than "true"
     * (in any case) sets false; value is kept as given. Only an optional leading annotation child is read, and
     * any other element ends parsing. Unlike SimpleTypeList.parse, an exception yields null.
     */
    static AttributeDecl parseAttribute(PullParser parser) {
        AttributeDecl attrdl = new AttributeDecl();
        try {
            int i, count = parser.getAttributeCount();
            String name, value;
            for (i = 0; i < count; i++) {
                name = parser.getAttributeQName(i);
                value = parser.getAttributeValueByIndex(i);
                if ("id".equals(name)) {
                    attrdl.setName(value);
                } else if ("fixed".equals(name)) {
                    attrdl.setFixed(Boolean.parseBoolean(value));
                } else if ("value".equals(name)) {
                    attrdl.setValue(value);
                } else {
                    attrdl.addAttribute(name, value);
                }
            }
            int state = 1;
            while (parser.hasNext()) {
                parser.next();
                switch (parser.getEventType()) {
                    case 1: // start element
                        if (state <= 1 && "annotation".equals(parser.getLocalName())) {
                            state = 2;
                            attrdl.setAnnotation(SchemaElement2.parseElement(parser));
                            continue;
                        } else {
                            return attrdl;
                        }
                    case 2: // end element
                        return attrdl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final int getFacetKind() {
        return 2;
    }
}
