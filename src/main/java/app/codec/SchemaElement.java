/*
 * Models an identity-constraint node made of one selector and a list of field nodes. setParent
 * points both back at this element. validate checks the label against the schema's identity
 * constraints, validates the selector, and if that passes validates each field, queuing the fields
 * that pass into a slot group that exists only when the selector passed. It then registers the
 * element by name and records the schema's kind, so a later call with that kind returns 0 at once.
 */
package app.codec;

public class SchemaElement extends Node2 {
    private PdfObjectList fields;
    /**
     * Exists only after the selector validates with level 0, and gathers the fields that also
     * validate with level 0.
     */
    private FontTable.FontSlotList pendingGroup;
    private XmlAttributeNode selector;

    public SchemaElement() {
        fields = new PdfObjectList();
        // The empty QName stands until validate builds one from a valid label.
        this.cache = QName.EMPTY;
    }

    public final PdfObjectList getFields() {
        return fields;
    }

    @Override
    public final void setParent(Node2 parent) {
        super.setParent(parent);
        // The selector and every field are pointed back at this element as their parent.
        Node2 index = selector;

        if (index != null) {
            index.setParent(this);
        }
        for (Node2 child : fields) {
            child.setParent(this);
        }
    }

    @Override
    public int validate(Schema schema) throws Exception {
        Key2 type = getMode();
        Key2 schemaType = schema.kind;

        // A matching mode means validate already finished for this kind of schema, so nothing is
        // redone.
        if (type == schemaType) {
            return 0;
        }

        if (getLabel() != null && XmlNames.isNcName(getLabel())) {
            cache = new QName(getLabel(), "");
            // When the name is already taken, the existing entry is removed and this element is
            // not added in its place.
            if (schema.getIdentityConstraints().containsKey(cache)) {
                schema.getIdentityConstraints().remove(cache);
                StringUtils5.format(
                        "There is already same named identity constraint in this namespace. Existing item is at {0}({1},{2})",
                        0);
            } else {
                schema.getIdentityConstraints().add(cache, this);
            }
        }

        if (selector != null) {
            XmlAttributeNode attr = selector;
            attr.prepare();
            // level is inherited, and the selector's result is added to it rather than assigned,
            // so any earlier value carries over.
            level += selector.validate(schema);

            // The slot group starts only when the selector validated with level 0.
            if (selector.level == 0) {
                pendingGroup = new FontTable.FontSlotList(selector);
            }
        }

        // A positive level from the selector stops validation before any field is checked.
        if (level > 0) {
            return level;
        }

        if (fields.getCount() != 0) {
            for (int i = 0; i < fields.getCount(); i++) {
                XmlAttributeNode attr = (XmlAttributeNode) fields.getObject(i);

                if (attr != null) {
                    level += attr.validate(schema);
                    // Each passing field is queued with its index i, and slots is set to null
                    // every time a slot is queued.
                    if (attr.level == 0 && pendingGroup != null) {
                        FontTable.FontSlot slot = new FontTable.FontSlot(attr, i);
                        pendingGroup.slots = null;
                        pendingGroup.pending.add(slot);
                    }
                } else {
                    String str = "Object of type " + String.valueOf(fields.getObject(i).getClass())
                            + " is invalid in the Fields Collection";
                }
            }
        }

        // Runs only after the selector and fields pass. Setting the mode afterwards makes later
        // calls for this schema return at the first check.
        SchemaUtil.registerId(getName(), this, schema.getComponentMap());
        setMode(schema.kind);
        return level;
    }

    public final XmlAttributeNode getSelector() {
        return selector;
    }

    public final void setSelector(XmlAttributeNode value) {
        selector = value;
    }

}
