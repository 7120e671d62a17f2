/*
 * Models an XML Schema complexContent extension. parse fills it from a pull parser: base, id and
 * other attributes first, then child elements in a fixed order. compile and validate walk the same
 * three child groups: the anyAttribute wildcard, the attribute list and the particle. They add
 * each child's result into the shared level counter. compile also propagates the required flag,
 * registers the node in the schema's component map and records the mode. validate uses kind as its
 * visited mark for the current pass.
 */
package app.codec;

import java.util.Iterator;

/** Complex content derived by extension. */
public final class ComplexContentExtension
        extends AbstractFontEmbedder {

    /**
     * Set only by parse, from an anyAttribute child, and null when there is none.
     */
    private WildcardAttribute anyAttribute;
    /**
     * Holds SchemaAttribute and AnnotatedElement entries in document order; compile and validate
     * both iterate it.
     */
    private PdfObjectList attributes = new PdfObjectList();
    final String derivation = "extension";

    public ComplexContentExtension() {
        // Base stays QName.EMPTY unless parse reads a base attribute.
        baseTypeName = QName.EMPTY;
    }


    public final PdfObjectList getAttributeList() {
        return attributes;
    }


    /** Measures this element and its children. */
    @Override
    public final int compile(Schema schema) {
        // Already compiled in this mode: returns 0 rather than the stored level.
        if (getMode() == schema.getMode()) {
            return 0;
        } else if (required) {
            if (getAnnotation() != null) {
                getAnnotation().required = true;
            }
            if (anyAttribute != null) {
                anyAttribute.required = true;
            }
            // Each entry is cast to Node2, so anything else in the list fails here with a
            // ClassCastException.
            Iterator itr = attributes.iterator();
            while (itr.hasNext()) {
                ((Node2) itr.next()).required = true;
            }
            if (getParticle() != null) {
                getParticle().required = true;
            }
        }

        if (getBaseTypeName() != null) {
            getBaseTypeName().isEmpty();
        }
        // level keeps adding across calls and is not cleared here.
        if (anyAttribute != null) {
            level += anyAttribute.compile(schema);
        }
        Iterator itr = attributes.iterator();
        Node2 ooi;
        // Entries are dispatched on their runtime type; only attributes and attribute groups add
        // to level, and any other Node2 adds nothing.
        while (itr.hasNext()) {
            ooi = (Node2) itr.next();
            if (ooi instanceof SchemaAttribute) {
                level += ((SchemaAttribute) ooi).compile(schema);
            } else if (ooi instanceof AnnotatedElement) {
                level += ((AnnotatedElement) ooi).compile(schema);
            } else {
                String message = String.valueOf(ooi.getClass())
                        + " is not valid in this place"
                        + "::ComplexConetnetExtension";
            }
        }

        // Only the four particle kinds listed here contribute to level; any other particle type is
        // skipped.
        if (getParticle() != null) {
            if (getParticle() instanceof GroupRef) {
                level += ((GroupRef) getParticle()).compile(schema);
            } else if (getParticle() instanceof ElementParticle) {
                level += ((ElementParticle) getParticle()).compile(schema);
            } else if (getParticle() instanceof Choice) {
                level += ((Choice) getParticle()).compile(schema);
            } else if (getParticle() instanceof SchemaSequence) {
                level += ((SchemaSequence) getParticle()).compile(schema);
            }
        }
        // Registers this node under the id read by parse, which can be null when there was no id
        // attribute.
        SchemaUtil.registerId(getName(), this
                , schema.getComponentMap());
        // Recording the mode makes a second compile in the same mode take the early return at the
        // top.
        setMode(schema.getMode());
        return level;
    }

    @Override
    public final int validate(Schema schema) throws Exception {
        // Returns the stored level when already visited in this pass. visited is set only after all
        // children are summed.
        if (isKind(schema.kind)) {
            return level;
        }
        if (anyAttribute != null) {
            level += anyAttribute.validate(schema);
        }
        Iterator itr = attributes.iterator();
        while (itr.hasNext()) {
            // Unlike compile, each entry is validated through Node2 without checking its type.
            level += ((Node2) itr.next()).validate(schema);
        }
        if (getParticle() != null) {
            level += getParticle().validate(schema);
        }
        kind = schema.kind;
        return level;
    }

    public final WildcardAttribute getAnyAttribute() {
        return anyAttribute;
    }


    /**
     * Reads from the element the parser is positioned on. base becomes a QName read at the same
     * index, id becomes the name, and every other attribute is kept through addAttribute. Any
     * exception is printed, and the partly filled object is still returned.
     */
    public static ComplexContentExtension parse(PullParser ucp) {
        ComplexContentExtension pvcx = new ComplexContentExtension();
        String qn;
        String res;
        try {
            for (int i = 0; i < ucp.getAttributeCount(); i++) {
                qn = ucp.getAttributeQName(i);
                res = ucp.getAttributeValueByIndex(i);
                if ("base".equals(qn)) {
                    QName qname = SchemaUtil.readQName(ucp, i);
                    pvcx.baseTypeName = qname;
                } else if ("id".equals(qn)) {
                    pvcx.setName(res);
                } else {
                    pvcx.addAttribute(qn, res);
                }
            }
            // children must appear in schema order; stage tracks how far we are
            int stage = 1;
            while (ucp.hasNext()) {
                ucp.next();
                int g = ucp.getEventType();
                // Events of type 1 are dispatched by local name. An event of type 2, or a name
                // that is unknown or out of order, stops reading children.
                if (g == 1) {
                    // find the annotation
                    if (stage <= 1 && "annotation".equals(ucp.getLocalName())) {
                        stage = 2;
                        pvcx.setAnnotation(SchemaElement2.parseElement(ucp));

                    } else if (stage <= 2 && "group".equals(ucp.getLocalName())) {
                        stage = 3;
                        pvcx.particle = GroupRef.parse(ucp);
                    } else if (stage <= 2 && "all".equals(ucp.getLocalName())) {
                        stage = 3;
                        pvcx.particle = ElementParticle.parse(ucp);
                    } else if (stage <= 2 && "choice".equals(ucp.getLocalName())) {
                        stage = 3;
                        pvcx.particle = Choice.parse(ucp);
                    } else if (stage <= 2 && "sequence".equals(ucp.getLocalName())) {
                        stage = 3;
                        pvcx.particle = SchemaSequence.readSequence(ucp);
                    } else if (stage <= 3 && "attribute".equals(ucp.getLocalName())) {
                        SchemaAttribute schemaAttribute = SchemaAttribute.parseAttribute(ucp);
                        pvcx.attributes.addObject(schemaAttribute);
                        stage = 3;
                    } else if (stage <= 3 && "attributeGroup".equals(ucp.getLocalName())) {
                        AnnotatedElement schemaAttribute = AnnotatedElement.read(ucp);
                        pvcx.attributes.addObject(schemaAttribute);
                        stage = 3;
                    } else if (stage <= 4 && "anyAttribute".equals(ucp.getLocalName())) {
                        stage = 5;
                        pvcx.anyAttribute = WildcardAttribute.parse(ucp);
                    } else {
                        break;
                    }
                } else if (g == 2) {
                    break;
                }
            }
        }catch (Exception i4) {
            i4.printStackTrace();
        }
        // Returns the object even when reading failed partway, so callers may get a node with no
        // particle or no base.
        return pvcx;


    }

    @Override
    public final boolean isExtension() {
        return true;

    }
}
