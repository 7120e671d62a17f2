/*
 * Reads an XML Schema element declaration from a pull parser into its name, reference, type,
 * occurrence range, flags and nested inline type and identity constraints. The declaration then
 * passes through compile, which fixes its qualified name and block/final defaults and counts
 * structural errors into level, and validate, which resolves its type or the element it references
 * and counts unresolved names. compile records the owning schema that resolveReferences needs to
 * enter this element in its head's substitution list. emit then writes the element and its
 * substitutes into a registry keyed by qualified name.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * An xs:element declaration: name or ref, its type (by name, or defined inline and kept as the
 * inline type), occurrence range, default/fixed value, nillable and abstract flags, substitution
 * group and identity constraints (the children).
 */
public final class Element2 extends Particle {
    /**
     * QName.EMPTY marks an absent attribute; the compile and validate branches test it with
     * isEmpty.
     */
    private QName ref = QName.EMPTY;
    private QName typeName = QName.EMPTY;
    private QName substitutionGroup = QName.EMPTY;
    private QName qualifiedName = QName.EMPTY;
    private String defaultValue;
    private String fixedValue;
    private boolean nillable;
    private boolean isAbstract;
    /**
     * A form of 0 means unset and 1 means qualified, as compile reads it.
     */
    private int form;
    /**
     * 256 marks block or final as unset, so compile can replace it with the schema default for
     * global elements.
     */
    private int block = 256;
    private int finalFlags = 256;
    /** The resolved type: a SchemaType or a BuiltinTypes. */
    private Object type;
    /**
     * Set by validate when ref resolves.
     */
    private Element2 referenced;
    /**
     * Set by compile; resolveReferences does nothing until it is set.
     */
    private Schema owner;
    /**
     * Filled by other elements' resolveReferences, not by this element.
     */
    private final List<Element2> substitutes = new ArrayList<>();

    /** Reads an xs:element, the parser standing on its start. */
    public static Element2 parse(PullParser parser) {
        Element2 element = new Element2();
        // Any exception is printed and swallowed, and the partly filled element is still returned.
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeQName(i);
                String value = parser.getAttributeValueByIndex(i);
                switch (name) {
                    // The id attribute goes to setName and the declared name to setLabel. compile
                    // registers the id and checks the label.
                    case "id": element.setName(value); break;
                    case "name": element.setLabel(value); break;
                    case "ref": element.ref = SchemaUtil.readQName(parser, i); break;
                    case "type": element.typeName = SchemaUtil.readQName(parser, i); break;
                    case "substitutionGroup": element.substitutionGroup = SchemaUtil.readQName(parser, i); break;
                    case "minOccurs": element.setMinOccurs(value); break;
                    case "maxOccurs": element.setMaxOccurs(value); break;
                    case "default": element.defaultValue = value; break;
                    case "fixed": element.fixedValue = value; break;
                    // Only a trimmed "true" (any case) or "1" sets the flag.
                    case "nillable": element.nillable = Boolean.parseBoolean(value.trim()) || "1".equals(value.trim()); break;
                    case "abstract": element.isAbstract = Boolean.parseBoolean(value.trim()) || "1".equals(value.trim()); break;
                    case "form": element.form = SchemaUtil.parseForm(value); break;
                    case "block": element.block = SchemaUtil.parseDerivationFlags(value); break;
                    case "final": element.finalFlags = SchemaUtil.parseDerivationFlags(value); break;
                    default:
                        // foreign attributes (msdata:IsDataSet...) are kept under their local name
                        element.addAttribute(parser.getAttributeLocalName(i), value);
                        break;
                }
            }
            // Event 1 is a start tag and 2 an end tag. Each child parser receives the parser at
            // its start tag, and the first end tag reached here closes this element.
            while (parser.hasNext()) {
                int event = parser.next();
                if (event == 2) {
                    break;
                }
                if (event != 1) {
                    continue;
                }
                String local = parser.getLocalName();
                if ("annotation".equals(local)) {
                    element.setAnnotation(SchemaElement2.parseElement(parser));
                } else if ("simpleType".equals(local)) {
                    // A second inline type would replace the first.
                    element.setInlineType(SimpleType.parseFrom(parser));
                } else if ("complexType".equals(local)) {
                    element.setInlineType(ComplexType3.parseComplexType(parser));
                } else if ("key".equals(local)) {
                    element.getChildren().addObject(KeyConstraint.parse(parser));
                } else if ("unique".equals(local)) {
                    // Children other than annotation, simpleType, complexType, key and unique are
                    // skipped whole.
                    element.getChildren().addObject(XmlDescriptorParser.parse(parser));
                } else {
                    skip(parser);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return element;
    }

    private static void skip(PullParser parser) throws ParseException2 {
        // Depth starts at 1 because the parser stands on the start tag. For <a><b/></a>, start b
        // raises it to 2, end b lowers it to 1, and end a reaches 0 and stops.
        for (int depth = 1; depth > 0 && parser.hasNext(); ) {
            int event = parser.next();
            depth += event == 1 ? 1 : event == 2 ? -1 : 0;
        }
    }

    @Override
    public QName getQualifiedName() {
        return qualifiedName;
    }

    public QName getRef() {
        return ref;
    }

    /** The element's type once validated: a SchemaType (ComplexType3, SimpleType) or a BuiltinTypes. */
    public Object getType() {
        return type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getFixedValue() {
        return fixedValue;
    }

    public boolean isNillable() {
        return nillable;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public int getBlock() {
        return block;
    }

    public int getFinal() {
        return finalFlags;
    }

    /** The elements that name this one as their substitution group head. */
    public List<Element2> getSubstitutes() {
        return substitutes;
    }

    /** Sets the name, ids and occurrence range; returns the errors found. */
    @Override
    public int compile(Schema schema) {
        // Runs once per schema mode; a repeat call in the same mode reports 0 errors.
        if (getMode() == schema.getMode()) {
            return 0;
        }
        owner = schema;
        // Resets the error count to whatever registering the id reports.
        level = SchemaUtil.registerId(getName(), this, schema.getComponentMap());
        boolean global = getParent() instanceof Schema;
        if (ref.isEmpty()) {
            if (getLabel() == null || !XmlNames.isNcName(getLabel())) {
                level++;
            }
            // Global elements are always qualified. Local ones are qualified by form 1, or by an
            // unset form with elementFormDefault 1; otherwise they get the empty namespace.
            boolean qualified = global || form == 1 || form == 0 && schema.getElementFormDefault() == 1;
            String ns = qualified ? schema.getTargetNamespace() : "";
            qualifiedName = new QName(getLabel(), ns);
            // Only global declarations take the schema-wide block and final defaults; local ones
            // keep 256.
            if (block == 256 && global) {
                block = schema.getBlockDefault();
            }
            if (finalFlags == 256 && global) {
                finalFlags = schema.getFinalDefault();
            }
        } else {
            if (global || getLabel() != null || !typeName.isEmpty() || getInlineType() != null) {
                // a reference has no name, type or inline type of its own, and is local
                level++;
            }
            qualifiedName = ref;
        }
        if (global) {
            // A global declaration counts an error unless both minOccurs and maxOccurs are exactly
            // one.
            if (!minOccurs.equals(java.math.BigDecimal.ONE) || !maxOccurs.equals(java.math.BigDecimal.ONE)) {
                level++;
            }
        }
        // Declaring both a default and a fixed value counts one error.
        if (defaultValue != null && fixedValue != null) {
            level++;
        }
        level += initialize();
        if (getInlineType() != null) {
            getInlineType().setParent(this);
            level += getInlineType().compile(schema);
        }
        for (Node2 constraint : getChildren()) {
            constraint.setParent(this);
            level += constraint.compile(schema);
        }
        // The mode is recorded after the inline type and constraints have been compiled.
        setMode(schema.getMode());
        return level;
    }

    /** Resolves the type (or the referenced element); returns the errors found. */
    @Override
    public int validate(Schema schema) throws Exception {
        // Validates once per schema kind; later calls return the stored error count.
        if (isKind(schema.kind)) {
            return level;
        }
        kind = schema.kind;
        // A reference takes its type, nillable flag and default and fixed values from the
        // referenced element after validating it. It returns before its own identity constraints
        // are validated.
        if (!ref.isEmpty()) {
            referenced = schema.findElement(ref);
            if (referenced == null) {
                // An unresolved name counts as an error only when its namespace does not need an
                // import.
                if (!schema.needsImport(ref.getNamespaceUri())) {
                    level++;
                }
            } else {
                level += referenced.validate(schema);
                type = referenced.type;
                nillable = referenced.nillable;
                defaultValue = referenced.defaultValue;
                fixedValue = referenced.fixedValue;
            }
            return level;
        }
        // Type precedence: a named type (built-in first, then schema types), then the inline type,
        // then the substitution head's type, and otherwise anyType.
        if (!typeName.isEmpty()) {
            BuiltinTypes builtin = BuiltinTypes.lookup(typeName);
            if (builtin != null) {
                type = builtin;
            } else {
                SchemaType found = schema.findType(typeName);
                if (found == null) {
                    if (!schema.needsImport(typeName.getNamespaceUri())) {
                        level++;
                    }
                } else {
                    level += found.validate(schema);
                    type = found;
                }
            }
        } else if (getInlineType() != null) {
            level += getInlineType().validate(schema);
            type = getInlineType();
        } else if (!substitutionGroup.isEmpty()) {
            Element2 head = schema.findElement(substitutionGroup);
            if (head != null) {
                level += head.validate(schema);
                type = head.type;
            }
        } else {
            type = ComplexType3.getAnyType();
        }
        for (Node2 constraint : getChildren()) {
            level += constraint.validate(schema);
        }
        return level;
    }

    /** Enters this element in the substitution group of its head. */
    public void resolveReferences() {
        // Does nothing before compile sets the owner. A head never lists itself, and it lists each
        // substitute once.
        if (substitutionGroup.isEmpty() || owner == null) {
            return;
        }
        Element2 head = owner.findElement(substitutionGroup);
        if (head != null && head != this && !head.substitutes.contains(this)) {
            head.substitutes.add(this);
        }
    }

    @Override
    public Particle simplify(boolean top) {
        // Computed once. An element whose maxCount is zero simplifies to the shared empty
        // particle.
        if (cached == null) {
            cached = maxCount.signum() == 0 ? Particle.emptyParticle : this;
        }
        return cached;
    }

    @Override
    public void emit(ResourceRegistry table, Schema schema) {
        // The first declaration registered under a qualified name keeps the slot. The substitutes
        // are then emitted recursively under their own names.
        if (!qualifiedName.isEmpty() && !table.containsKey(qualifiedName)) {
            table.add(qualifiedName, this);
        }
        for (Element2 substitute : substitutes) {
            substitute.emit(table, schema);
        }
    }

    @Override
    public boolean isEqualTo(Particle other) {
        // Besides what the base comparison checks, two element particles must have the same
        // qualified name.
        return other instanceof Element2 && super.isEqualTo(other) && qualifiedName.equals(((Element2) other).qualifiedName);
    }
}
