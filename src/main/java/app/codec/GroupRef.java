package app.codec;

/**
 * A particle that refers to a named model group by QName. resolve records the owning schema,
 * validate looks the group up, and expand inlines the group's particle.
 */
public final class GroupRef extends Particle {

    private ComplexType group;

    private Schema owner;

    boolean resolving;

    private QName ref = QName.EMPTY;

    /**
     * Reads the attributes, then child events. At most one leading annotation child is kept. Any
     * other child start, or event type 2, ends parsing. Exceptions are printed, and the partly
     * filled result is still returned.
     */
    public static GroupRef parse(PullParser parser) {
        final GroupRef result = new GroupRef();
        try {

            for (int i = 0; i < parser.getAttributeCount(); i++) {
                final String attrName = parser.getAttributeQName(i);
                final String attrValue = parser.getAttributeValueByIndex(i);
                if ("id".equals(attrName)) {
                    result.setName(attrValue);
                } else if ("ref".equals(attrName)) {
                    result.ref = SchemaUtil.readQName(parser, i);
                } else if ("maxOccurs".equals(attrName)) {
                    try {
                        result.setMaxOccurs(attrValue);
                    } catch (Exception e) {
                        String msg = attrValue + " is an invalid value for maxOccurs";
                        System.err.println(msg);
                    }
                } else if ("minOccurs".equals(attrName)) {
                    try {
                        result.setMinOccurs(attrValue);
                    } catch (Exception e) {
                        String msg = attrValue + " is an invalid value for minOccurs";
                        System.err.println(msg);
                    }
                } else {
                    result.addAttribute(attrName, attrValue);
                }
            }
            // Value 1 means no child has been read yet. Value 2 means the annotation was read, so
            // any further start event returns.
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
     * Get the referenced group definition.
     */
    public final ComplexType getGroup() {
        // A group whose getMixed() is true is reported as absent, so validate does not descend
        // into it.
        return group != null && group.getMixed() ? null : group;
    }

    /**
     * Perform schema component resolution for this element.
     */
    @Override
    public final int compile(Schema schema) {
        // Resolution runs once per schema mode. A repeat call in the same mode returns 0 instead
        // of the error count and leaves owner as it was.
        if (getMode() == schema.getMode()) {
            return 0;
        }
        // expand uses owner's group table when validate has not set group, so owner must be set
        // before expand runs.
        owner = schema;
        SchemaUtil.registerId(getName(), this, schema.getComponentMap());
        initialize();
        QName qName = ref;
        if (qName == null || qName.isEmpty()) {
            System.err.println("The ref attribute is required for a group reference.");
            level++;
        }
        setMode(schema.getMode());
        return level;
    }

    /**
     * Check document validity.
     */
    @Override
    public final int validate(Schema schema) throws Exception {
        // The visited stamp stops a second validation of this reference in the same pass.
        if (isKind(schema.kind)) {
            return level;
        }
        group = schema.getGroups().get(ref) instanceof ComplexType ? (ComplexType) schema.getGroups().get(ref) : null;
        if (group != null) {
            if (group.getGroup() instanceof ElementParticle) {
                minOccurs.intValue();
            }
        } else {
            if (!schema.needsImport(ref.getLocalPart())) {
                String msg = "Referenced group " + ref + " was not found in the corresponding schema.";
                System.err.println(msg);
                level++;
            }
        }
        if (getGroup() != null) {
            getGroup().validate(schema);
        }
        kind = schema.kind;
        return level;
    }

    /**
     * Expand a Particle to remove model group references.
     */
    @Override
    public final Particle simplify(boolean sequence) throws Exception {
        // Terminate recursion in group definitions.
        if (resolving) {
            return Particle.emptyParticle;
        }
        // Later calls return the cached expansion.
        if (cached != null) {
            return cached;
        }
        // The flag is set before recursing, so a group that refers back to itself expands to
        // Particle.emptyParticle instead of looping.
        resolving = true;
        ComplexType groupRef = group;
        if (groupRef == null) {
            groupRef = owner.getGroups().get(ref) instanceof ComplexType ? (ComplexType) owner.getGroups().get(ref) : null;
        }
        if (groupRef != null && groupRef.getGroup() != null) {
            // Copy the cached particle when the occurrence bounds are not the defaults.
            cached = groupRef.getGroup();
            cached = cached.simplify(sequence);
            // With any bounds other than 1..1 (for example minOccurs 0), a copy takes this
            // reference's owner and range. This keeps the group's own cached particle unchanged
            // for other references.
            if (cached != Particle.emptyParticle && (maxOccurs.intValue() != 1 || minOccurs.intValue() != 1)) {
                cached = cached.copy();
                cached.cached = null;
                cached.minOccurs = minOccurs;
                cached.maxOccurs = maxOccurs;
                cached.initialize();
            }
        } else {
            cached = Particle.emptyParticle;
        }
        resolving = false;
        return cached;
    }

    /**
     * Get the group reference.
     */
    public final QName getRef() {
        return ref;
    }
}
