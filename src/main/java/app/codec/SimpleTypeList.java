/*
 * Represents a list-derived simple type: parse fills it from a pull parser, compile registers its
 * id and compiles any inline item type, and validate resolves the item type to a SimpleType. The
 * item type comes from an inline simpleType child, which takes priority, or else from the itemType
 * QName, looked up in the schema or among built-ins. compile and validate each store a marker from
 * the schema (mode, kind), so repeat calls with the same marker return early.
 */
package app.codec;

public final class SimpleTypeList extends PathHolder {
    /**
     * Set at the end of each full validate: the resolved SimpleType itself, the constant mapped
     * from a built-in type code, or null if neither applies.
     */
    private SimpleType builtinType;
    private SimpleType itemSimpleType;
    final String derivation;
    private QName itemType;

    /**
     * Holds a SimpleType, the SimpleType.getFactory() result for anyTypeQName, or a BuiltinTypes
     * entry; left unchanged when no branch matches.
     */
    Object resolvedType;

    /**
     * itemType starts as QName.EMPTY rather than null, so compile can call resolve on it even when
     * no item type was ever set.
     */
    public SimpleTypeList() {
        derivation = "list";
        itemType = QName.EMPTY;
    }

    /**
     * The id attribute goes to setName and the itemType attribute to setLabel, not to the itemType
     * field, which stays QName.EMPTY unless setItemType is called.
     */
    public static SimpleTypeList parse(PullParser parser) {
        SimpleTypeList stl = new SimpleTypeList();
        try {
            int i, count = parser.getAttributeCount();
            String name, value;
            for (i = 0; i < count; i++) {
                name = parser.getAttributeQName(i);
                value = parser.getAttributeValueByIndex(i);
                if ("id".equals(name))
                    stl.setName(value);
                else if ("itemType".equals(name))
                    stl.setLabel(value);
                else stl.addAttribute(name, value);
            }
            // state 1 allows an annotation then an inline simpleType, state 2 only the simpleType,
            // state 3 neither; any other or repeated start element ends parsing, and events other
            // than start and end are skipped.
            int state = 1;
            while (parser.hasNext()) {
                parser.next();
                switch (parser.getEventType()) {
                    default:
                        continue;
                    case 1: // start element
                        if (state <= 1 && "annotation".equals(parser.getLocalName())) {
                            state = 2;
                            stl.setAnnotation(SchemaElement2.parseElement(parser));
                            continue;
                        } else if (state <= 2 && "simpleType".equals(parser.getLocalName())) {
                            state = 3;
                            stl.itemSimpleType = SimpleType.parseFrom(parser);
                            continue;
                        } else {
                            return stl;
                        }
                    case 2: // end element
                        return stl;
                }
            }
        } catch (Exception e) {
            // Unlike AttributeDecl.parseAttribute, a failure still returns the partly filled list
            // rather than null.
            e.printStackTrace();
        }
        return stl;
    }

    @Override
    public final void setParent(Node2 parent) {
        super.setParent(parent);
        // Keeps the inline item type's parent pointed at this list whenever the list is
        // reparented.
        if (itemSimpleType != null) itemSimpleType.setParent(this);
    }

    @Override
    public final int compile(Schema schema) {
        // Already compiled under this schema mode, so it returns 0 rather than the stored level,
        // and level is left as is.
        if (getMode() == schema.getMode()) return 0;
        level = 0;
        if (itemSimpleType != null) itemType.isEmpty();
        if (itemSimpleType == null) itemType.isEmpty();
        // level is this list's count plus whatever the inline item type's compile reports;
        // resetting it to 0 first stops a recompile under a new mode from accumulating.
        if (itemSimpleType != null) level += itemSimpleType.compile(schema);
        SchemaUtil.registerId(getName(), this, schema.getComponentMap());
        setMode(schema.getMode());
        return level;
    }

    @Override
    public final int validate(Schema schema) throws Exception {
        // Validation already ran for this schema kind, so that run's level is returned unchanged.
        if (isKind(schema.kind)) return level;
        // An inline simpleType wins; only without one is the itemType name looked up, and the
        // result is cast to SimpleType.
        SimpleType baseType = (itemSimpleType != null) ? itemSimpleType
                : (SimpleType) schema.findType(itemType);
        if (baseType != null) {
            level += baseType.validate(schema);
            resolvedType = baseType;
        } else if (itemType == ComplexType3.anyTypeQName) {
            resolvedType = SimpleType.getFactory();
        } else if (SchemaUtil.isBuiltin(itemType)) {
            resolvedType = BuiltinTypes.lookup(itemType);
            if (resolvedType == null) {
                String message = "Invalid schema type name was specified: " + itemType;
            }
        } else if (!schema.needsImport(itemType.getNamespaceUri())) {
            String message = "Referenced base list item schema type " + itemType + " was not found.";
        }
        SimpleType st = null;
        if (resolvedType instanceof SimpleType) {
            st = (SimpleType) resolvedType;
        }
        if (st == null && resolvedType != null) {
            BuiltinTypes bt = (BuiltinTypes) resolvedType;
            // The cases count from xs:string = 11, two below the type codes (string 13). Codes with
            // no case leave st null.
            switch (bt.getTypeCode() - 2) {
                case 11:
                    st = SimpleType.STRING;
                    break;
                case 12:
                    st = SimpleType.BOOLEAN;
                    break;
                case 13:
                    st = SimpleType.DECIMAL;
                    break;
                case 14:
                    st = SimpleType.FLOAT;
                    break;
                case 15:
                    st = SimpleType.DOUBLE;
                    break;
                case 16:
                    st = SimpleType.DURATION;
                    break;
                case 17:
                    st = SimpleType.DATE_TIME;
                    break;
                case 18:
                    st = SimpleType.TIME;
                    break;
                case 19:
                    st = SimpleType.DATE;
                    break;
                case 20:
                    st = SimpleType.G_YEAR_MONTH;
                    break;
                case 21:
                    st = SimpleType.G_YEAR;
                    break;
                case 22:
                    st = SimpleType.G_MONTH_DAY;
                    break;
                case 23:
                    st = SimpleType.G_DAY;
                    break;
                case 24:
                    st = SimpleType.G_MONTH;
                    break;
                case 25:
                    st = SimpleType.HEX_BINARY;
                    break;
                case 26:
                    st = SimpleType.BASE64_BINARY;
                    break;
                case 27:
                    st = SimpleType.ANY_URI;
                    break;
                case 28:
                    st = SimpleType.QNAME;
                    break;
                case 29:
                    st = SimpleType.NOTATION;
                    break;
                case 30:
                    st = SimpleType.NORMALIZED_STRING;
                    break;
                case 31:
                    st = SimpleType.TOKEN;
                    break;
                case 32:
                    st = SimpleType.LANGUAGE;
                    break;
                case 33:
                    st = SimpleType.NMTOKEN;
                    break;
                case 34:
                    st = SimpleType.NAME;
                    break;
                case 35:
                    st = SimpleType.NCNAME;
                    break;
                case 36:
                    st = SimpleType.ID;
                    break;
                case 37:
                    st = SimpleType.IDREF;
                    break;
                case 38:
                    st = SimpleType.ENTITY;
                    break;
                // For example, type code 41 minus 2 gives case 39, INTEGER; cases 11 to 55 run
                // without gaps, so codes 13 to 57 each map to one constant.
                case 39:
                    st = SimpleType.INTEGER;
                    break;
                case 40:
                    st = SimpleType.NON_POSITIVE_INTEGER;
                    break;
                case 41:
                    st = SimpleType.NEGATIVE_INTEGER;
                    break;
                case 42:
                    st = SimpleType.LONG;
                    break;
                case 43:
                    st = SimpleType.INT;
                    break;
                case 44:
                    st = SimpleType.SHORT;
                    break;
                case 45:
                    st = SimpleType.BYTE;
                    break;
                case 46:
                    st = SimpleType.NON_NEGATIVE_INTEGER;
                    break;
                case 47:
                    st = SimpleType.UNSIGNED_LONG;
                    break;
                case 48:
                    st = SimpleType.UNSIGNED_INT;
                    break;
                case 49:
                    st = SimpleType.UNSIGNED_SHORT;
                    break;
                case 50:
                    st = SimpleType.UNSIGNED_BYTE;
                    break;
                case 51:
                    st = SimpleType.POSITIVE_INTEGER;
                    break;
                case 52:
                    st = SimpleType.YEAR_MONTH_DURATION;
                    break;
                case 53:
                    st = SimpleType.DAY_TIME_DURATION;
                    break;
                case 54:
                    st = SimpleType.ANY_ATOMIC_TYPE;
                    break;
                case 55:
                    st = SimpleType.UNTYPED_ATOMIC;
                    break;
            }
        }
        // Replaced on every full run, so a later validate under another kind can change or clear
        // it.
        builtinType = st;
        // Recording the kind makes the next validate with the same kind return at the first check.
        kind = schema.kind;
        return level;
    }

    public final void setItemSimpleType(SimpleType st) {
        // Replaces any inline item type from parsing; its parent is set only when setParent next
        // runs on this list.
        itemSimpleType = st;
    }

    public final void setItemType(QName qn) {
        // The only shown way to give itemType a name, since parse stores the itemType attribute
        // through setLabel.
        itemType = qn;
    }
}
