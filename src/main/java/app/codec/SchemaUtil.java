package app.codec;

import java.util.Map;

/**
 * Helpers of the schema reader and compiler: ids and global components, qualified names read from
 * attributes, the enumerated attribute values and the attribute uses of a type or group.
 */
public final class SchemaUtil {
    private SchemaUtil() {
    }

    /** Records the component under its id; a second component with the same id is an error (returns 1). */
    public static int registerId(String id, Node2 component, Map<String, Node2> ids) {
        if (id == null) {
            return 0;
        }
        if (!XmlNames.isNcName(id)) {
            return 1;
        }
        Node2 other = ids.get(id);
        if (other != null && other != component) {
            return 1;
        }
        ids.put(id, component);
        return 0;
    }

    /** Adds a global component to its table; another one with the same name is an error (returns 1). */
    public static int registerComponent(ResourceRegistry table, Node2 component, QName name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        Node2 other = table.get(name);
        if (other != null && other != component) {
            return 1;
        }
        table.add(name, component);
        return 0;
    }

    /** The qualified name in attribute i, its prefix resolved in the reader's scope. */
    public static QName readQName(PullParser reader, int index) {
        String value = reader.getAttributeValueByIndex(index).trim();
        int colon = value.indexOf(':');
        String prefix = colon < 0 ? "" : value.substring(0, colon);
        String uri = reader.getNamespaceURI(prefix);
        if (uri == null && prefix.length() > 0) {
            throw new IllegalArgumentException("Namespace prefix '" + prefix + "' is not declared");
        }
        return new QName(value.substring(colon + 1), uri);
    }

    /** True for a name of the XML Schema or XPath datatypes namespace, where the built-in types are. */
    public static boolean isBuiltin(QName name) {
        return name != null && NameUtil.isPrivate(name.getNamespaceUri());
    }

    /**
     * block/final values: "#all" 255, else the union of substitution 1, extension 2,
     * restriction 4, list 8, union 16; an empty value 0.
     */
    public static int parseDerivationFlags(String value) {
        String v = value.trim();
        if ("#all".equals(v)) {
            return 255;
        }
        int flags = 0;
        for (String token : splitList(v)) {
            switch (token) {
                case "substitution": flags |= 1; break;
                case "extension": flags |= 2; break;
                case "restriction": flags |= 4; break;
                case "list": flags |= 8; break;
                case "union": flags |= 16; break;
                default: throw new IllegalArgumentException("Invalid derivation method '" + token + "'");
            }
        }
        return flags;
    }

    /** form values: qualified 1, unqualified 2. */
    public static int parseForm(String value) {
        switch (value.trim()) {
            case "qualified": return 1;
            case "unqualified": return 2;
            default: throw new IllegalArgumentException("Invalid form value '" + value + "'");
        }
    }

    /** processContents values: skip 1, lax 2, strict 3. */
    public static int parseProcessContents(String value) {
        switch (value.trim()) {
            case "skip": return 1;
            case "lax": return 2;
            case "strict": return 3;
            default: throw new IllegalArgumentException("Invalid processContents value '" + value + "'");
        }
    }

    public static String[] splitList(String value) {
        String v = value.trim();
        return v.length() == 0 ? new String[0] : v.split("\\s+");
    }

    /** Adds an inherited attribute use unless the type declares one of that name itself. */
    public static void copyAttribute(ResourceRegistry uses, Node2 attribute, QName name) {
        if (!uses.containsKey(name)) {
            uses.add(name, attribute);
        }
    }

    /**
     * Collects the attribute uses of a type or group into the table: its attributes and the
     * attributes of the groups it refers to, then its wildcard merged with theirs into
     * wildcard[0]. Returns the errors found (duplicate attributes, missing groups).
     */
    public static int merge(ResourceRegistry uses, Schema schema, PdfObjectList attributes, WildcardAttribute anyAttribute,
            WildcardAttribute[] wildcard, SchemaAttributeGroup redefined, boolean skipEquivalent) throws Exception {
        int errors = 0;
        for (Node2 item : attributes) {
            if (item instanceof SchemaAttribute) {
                SchemaAttribute attribute = (SchemaAttribute) item;
                errors += attribute.validate(schema);
                QName name = attribute.getQualifiedName();
                if (uses.containsKey(name)) {
                    if (!skipEquivalent) {
                        errors++;
                    }
                } else {
                    uses.add(name, attribute);
                }
            } else if (item instanceof AnnotatedElement) {
                QName ref = ((AnnotatedElement) item).getRef();
                Node2 found = redefined != null && ref.equals(redefined.getQualifiedName()) ? redefined : schema.getAttributeGroups().get(ref);
                if (!(found instanceof SchemaAttributeGroup)) {
                    if (!schema.needsImport(ref.getNamespaceUri())) {
                        errors++;
                    }
                    continue;
                }
                SchemaAttributeGroup group = (SchemaAttributeGroup) found;
                errors += group.validate(schema);
                for (Node2 use : group.getCompiler().values()) {
                    QName name = use.getQualifiedName();
                    if (uses.containsKey(name)) {
                        if (!skipEquivalent) {
                            errors++;
                        }
                    } else {
                        uses.add(name, use);
                    }
                }
                errors += mergeWildcard(wildcard, group.getResolvedWildcard());
            }
        }
        if (anyAttribute != null) {
            errors += anyAttribute.validate(schema);
            errors += mergeWildcard(wildcard, anyAttribute);
        }
        return errors;
    }

    private static int mergeWildcard(WildcardAttribute[] wildcard, WildcardAttribute add) {
        if (add == null) {
            return 0;
        }
        if (wildcard[0] == null) {
            wildcard[0] = add;
        } else if (wildcard[0] != add) {
            // The union goes into a new wildcard: wildcard[0] may be a group's or another type's.
            WildcardAttribute union = new WildcardAttribute();
            union.mergeFrom(wildcard[0]);
            union.mergeFrom(add);
            wildcard[0] = union;
        }
        return 0;
    }
}
