package app.codec;

/**
 * An xs:notation declaration: its name with public and system id.
 */
public final class Notation extends Node2 {
    private String publicId;
    private String systemId;
    private QName qualifiedName = QName.EMPTY;

    /** Reads the element, the parser standing on its start. */
    public static Notation parse(PullParser parser) {
        Notation notation = new Notation();
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeQName(i);
                String value = parser.getAttributeValueByIndex(i);
                if ("id".equals(name)) {
                    notation.setName(value);
                } else if ("name".equals(name)) {
                    notation.setLabel(value);
                } else if ("public".equals(name)) {
                    notation.publicId = value;
                } else if ("system".equals(name)) {
                    notation.systemId = value;
                } else {
                    notation.addAttribute(name, value);
                }
            }
            while (parser.hasNext()) {
                int event = parser.next();
                if (event == 1 && "annotation".equals(parser.getLocalName())) {
                    notation.setAnnotation(SchemaElement2.parseElement(parser));
                } else if (event == 1 || event == 2) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notation;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getSystemId() {
        return systemId;
    }

    @Override
    public QName getQualifiedName() {
        return qualifiedName;
    }

    /** Sets the qualified name and records the id; a missing name or public id is an error. */
    @Override
    public int compile(Schema schema) {
        if (getMode() == schema.getMode()) {
            return 0;
        }
        level = SchemaUtil.registerId(getName(), this, schema.getComponentMap());
        if (getLabel() == null || !XmlNames.isNcName(getLabel())) {
            level++;
        } else {
            qualifiedName = new QName(getLabel(), schema.getTargetNamespace());
        }
        if (publicId == null) {
            level++;
        }
        setMode(schema.getMode());
        return level;
    }

    @Override
    public int validate(Schema schema) {
        return level;
    }
}
