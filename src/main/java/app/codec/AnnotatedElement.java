/*
 * Builds a schema element from the parser's current tag and later registers it by id in the
 * schema's component map. read takes the attributes, then accepts at most one leading "annotation"
 * child; compile uses the schema's mode as a marker, so a later call with the same mode does
 * nothing.
 */
package app.codec;

public final class AnnotatedElement extends Node2 {
    private QName ref;

    public AnnotatedElement() {
        ref = QName.EMPTY;
    }


    public static AnnotatedElement read(PullParser reader) {
        AnnotatedElement element = new AnnotatedElement();
        try {
            // Attribute "id" becomes the name, "ref" is parsed as a qualified name, and any other
            // attribute is stored unchanged.
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String name = reader.getAttributeQName(i);
                String value = reader.getAttributeValueByIndex(i);
                if ("id".equals(name)) {
                    element.setName(value);
                } else if ("ref".equals(name)) {
                    element.ref = SchemaUtil.readQName(reader, i);
                } else {
                    element.addAttribute(name, value);
                }
            }
            // i moves from 1 to 2 once an annotation is read, so a second annotation child ends
            // parsing instead of being parsed.
            int i = 1;
            while (reader.hasNext()) {
                reader.next();
                int kind = reader.getEventType();
                // Events of any kind other than 1 and 2 are skipped; kind 2, or a kind-1 event
                // that is not the first annotation, returns the element.
                if (kind != 1) {
                    if (kind != 2) {
                        continue;
                    }
                } else if (i <= 1 && "annotation".equals(reader.getLocalName())) {
                    element.setAnnotation(SchemaElement2.parseElement(reader));
                    i = 2;
                    continue;
                }
                return element;
            }
        } catch (Exception e) {
            // On any failure the trace is printed and the partly filled element is still returned.
            e.printStackTrace();
        }
        return element;
    }

    @Override
    public final int compile(Schema schema) {
        // Already compiled for this schema's mode, so repeat calls return 0 without redoing the
        // work.
        if (getMode() == schema.getMode()) {
            return 0;
        }
        level = 0;
        if (ref != null) {
            ref.isEmpty();
        }
        SchemaUtil.registerId(getName(), this, schema.getComponentMap());
        setMode(schema.getMode());
        return level;
    }

    @Override
    public final int validate(Schema schema) throws Exception {
        // Returns the level left by the last compile and does not recompute it.
        return level;
    }


    public final QName getRef() {
        return ref;
    }
}
