/*
 * Models an XML Schema restriction inside simple content: a base type name, an optional inline
 * simpleType, a list of facets, and a list of attributes and attribute groups with an optional
 * anyAttribute wildcard. parse builds it from a PullParser by reading attributes first and then
 * child elements in schema order. validate resolves the actual base type, and compile marks
 * children required, sums their levels and registers the id. Both validate and compile skip repeat
 * work by comparing a stored kind or mode with the schema's current one.
 */
package app.codec;

import java.util.Iterator;

public final class SimpleContentRestriction extends AbstractFontEmbedder {
    final String kind3 = "restriction";
    private QName baseType;
    private SimpleType simpleType;
    /**
     * facets receives each facet child in document order. attributes2 holds both attribute and
     * attributeGroup entries, which compile tells apart by runtime type.
     */
    private PdfObjectList facets;
    private PdfObjectList attributes2;
    private WildcardAttribute anyAttribute;

    public SimpleContentRestriction() {
        // QName.EMPTY marks "no base"; validate compares against it by reference, so a
        // missing base skips base lookup entirely.
        this.baseType = QName.EMPTY;
        // Both lists start empty rather than null, so compile can iterate them without checks;
        // simpleType and anyAttribute stay null when absent.
        this.attributes2 = new PdfObjectList();
        this.facets = new PdfObjectList();
    }

    public final WildcardAttribute getAnyAttribute() {
        return this.anyAttribute;
    }

    public final PdfObjectList getAttributeList() {
        return this.attributes2;
    }

    @Override
    public final QName getBaseTypeName() {
        return this.baseType;
    }

    public final SimpleType getSimpleType() {
        return this.simpleType;
    }

    @Override
    public final int validate(Schema schema) throws Exception {
        // Validation already done for this schema kind returns the stored level without resolving
        // the base again.
        if (this.isKind(schema.kind)) {
            return this.level;
        }
        // The base is resolved in a fixed order: the inline simpleType, then a named type found in
        // the schema, then anyType, then a built-in type. If none of these matches, actualBaseType
        // is left as it was.
        if (this.simpleType != null) {
            this.simpleType.validate(schema);
            this.actualBaseType = this.simpleType;
        } else if (this.baseType != QName.EMPTY) {
            Node2 baseNode = schema.findType(this.baseType);
            if (baseNode != null) {
                baseNode.validate(schema);
                this.actualBaseType = baseNode;
            } else if (this.baseType == ComplexType3.anyTypeQName) {
                this.actualBaseType = ComplexType3.getAnyType();
            } else if (SchemaUtil.isBuiltin(this.baseType)) {
                this.actualBaseType = BuiltinTypes.lookup(this.baseType);
            } else if (!schema.needsImport(this.baseType.getNamespaceUri())) {
                String message = "Referenced base schema type " + this.baseType + " was not found in the corresponding schema.";
            }
        }

        // Storing the kind makes the next validate call with the same schema kind return early.
        this.kind = schema.kind;
        return this.level;
    }

    @Override
    public final int compile(Schema schema) {
        // Already compiled in this pass: contribute nothing, so the count is not added twice to
        // the caller's total.
        if (this.getMode() == schema.getMode()) {
            return 0;
        } else {
            // Marking spreads to the annotation, the wildcard and every attribute or group before
            // they are compiled.
            if (this.required) {
                if (this.getAnnotation() != null) {
                    this.getAnnotation().required = true;
                }

                if (this.anyAttribute != null) {
                    this.anyAttribute.required = true;
                }

                // Every entry in attributes2 is marked, whether it is an attribute or an attribute
                // group.
                Iterator<Node2> attributeIterator = this.attributes2.iterator();

                while(attributeIterator.hasNext()) {
                    Node2 attribute = attributeIterator.next();
                    attribute.required = true;
                }
            }

            if (this.baseType != null) {
                this.baseType.isEmpty();
            }

            if (this.simpleType != null) {
                // level accumulates across all children. For example, if the simple type
                // gives 2 and two attributes give 1 each, the total is 4.
                this.level += this.simpleType.compile(schema);
            }

            if (this.anyAttribute != null) {
                this.level += this.anyAttribute.compile(schema);
            }

            // Attributes and attribute groups add their compiled level. Any other node type adds
            // nothing.
            for (Node2 node : this.attributes2) {
                if (node instanceof SchemaAttribute) {
                    SchemaAttribute attribute = (SchemaAttribute)node;
                    this.level += attribute.compile(schema);
                } else if (node instanceof AnnotatedElement) {
                    AnnotatedElement group = (AnnotatedElement)node;
                    this.level += group.compile(schema);
                } else {
                    String message = node.getClass() + " is not valid in this place::SimpleContentRestriction";
                }
            }

            // Registered only after its children are compiled.
            SchemaUtil.registerId(this.getName(), this, schema.getComponentMap());
            // Setting the mode makes a second compile call in the same pass return 0.
            this.setMode(schema.getMode());
            return this.level;
        }
    }

    /**
     * Builds a restriction from the reader positioned on its element and returns it even when the
     * input is malformed or cut short. Attributes are read first, then child elements until the
     * element ends or an unexpected child appears.
     */
    public static SimpleContentRestriction parse(PullParser reader) {
        SimpleContentRestriction restriction = new SimpleContentRestriction();

        try {
            // index walks the attributes of the restriction element, one per loop turn, until it
            // reaches getAttributeCount().
            int index = 0;

            while(true) {
                // The attribute loop runs first and ends when index reaches getAttributeCount().
                // The child elements are read only after that.
                if (index >= reader.getAttributeCount()) {
                    // Child elements must follow the schema order; the state tracks the last group seen.
                    int state = 1;

                    // Each loop turn advances the reader one event. Event code 1 is matched
                    // against child names, code 2 returns the restriction, and any other code is
                    // skipped.
                    while(reader.hasNext()) {
                        reader.next();
                        switch (reader.getEventType()) {
                            case 1:
                                // The state values give the allowed order: annotation at state 1,
                                // simpleType up to 2, facets up to 3, attributes up to 4 and
                                // anyAttribute up to 5. For example, an annotation after a facet
                                // (state 3) falls through every check to the return below, which
                                // ends the parse.
                                if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                                    restriction.setAnnotation(SchemaElement2.parseElement(reader));
                                    state = 2;
                                } else {
                                    // Reading a simpleType raises the state to 3, so a later
                                    // annotation or second simpleType ends the parse.
                                    if (state <= 2 && "simpleType".equals(reader.getLocalName())) {
                                        restriction.simpleType = SimpleType.parseFrom(reader);
                                        state = 3;
                                        continue;
                                    }

                                    // Every facet keeps the state at 3, so facets may repeat and
                                    // appear in any order among themselves.
                                    if (state <= 3) {
                                        if ("minExclusive".equals(reader.getLocalName())) {
                                            AttributeFacet minExclusive = AttributeFacet.parseFacet(reader);
                                            restriction.facets.addObject(minExclusive);
                                            state = 3;
                                            continue;
                                        }

                                        if ("minInclusive".equals(reader.getLocalName())) {
                                            SchemaAttribute2 minInclusive = SchemaAttribute2.parse(reader);
                                            restriction.facets.addObject(minInclusive);
                                            state = 3;
                                            continue;
                                        }

                                        if ("maxExclusive".equals(reader.getLocalName())) {
                                            DefaultValue defaultValue = DefaultValue.parse(reader);
                                            restriction.facets.addObject(defaultValue);
                                            state = 3;
                                            continue;
                                        }

                                        if ("maxInclusive".equals(reader.getLocalName())) {
                                            AnnotationItem maxInclusive = AnnotationItem.parse(reader);
                                            restriction.facets.addObject(maxInclusive);
                                            state = 3;
                                            continue;
                                        }

                                        if ("totalDigits".equals(reader.getLocalName())) {
                                            AnnotationParser totalDigits = AnnotationParser.parse(reader);
                                            restriction.facets.addObject(totalDigits);
                                            state = 3;
                                            continue;
                                        }

                                        if ("fractionDigits".equals(reader.getLocalName())) {
                                            AttributeDeclaration fractionDigits = AttributeDeclaration.parse(reader);
                                            restriction.facets.addObject(fractionDigits);
                                            state = 3;
                                            continue;
                                        }

                                        if ("length".equals(reader.getLocalName())) {
                                            TagReader length = TagReader.parse(reader);
                                            restriction.facets.addObject(length);
                                            state = 3;
                                            continue;
                                        }

                                        if ("minLength".equals(reader.getLocalName())) {
                                            AttributeDecl minLength = AttributeDecl.parseAttribute(reader);
                                            // Only minLength is added conditionally, when its
                                            // parser returns non-null. The other facet results are
                                            // added as returned.
                                            if (minLength != null) {
                                                restriction.facets.addObject(minLength);
                                            }

                                            state = 3;
                                            continue;
                                        }

                                        if ("maxLength".equals(reader.getLocalName())) {
                                            XmlAttributeElement xmlAttributeElement = XmlAttributeElement.parse(reader);
                                            restriction.facets.addObject(xmlAttributeElement);
                                            state = 3;
                                            continue;
                                        }

                                        if ("enumeration".equals(reader.getLocalName())) {
                                            LengthFacet enumeration = LengthFacet.readAnnotation(reader);
                                            restriction.facets.addObject(enumeration);
                                            state = 3;
                                            continue;
                                        }

                                        if ("whiteSpace".equals(reader.getLocalName())) {
                                            SchemaElementReader whiteSpace = SchemaElementReader.readElement(reader);
                                            restriction.facets.addObject(whiteSpace);
                                            state = 3;
                                            continue;
                                        }

                                        if ("pattern".equals(reader.getLocalName())) {
                                            XmlElementParser pattern = XmlElementParser.parse(reader);
                                            restriction.facets.addObject(pattern);
                                            state = 3;
                                            continue;
                                        }
                                    }

                                    // Attributes and attribute groups may interleave. Once either
                                    // is seen, a later facet ends the parse.
                                    if (state <= 4) {
                                        if ("attribute".equals(reader.getLocalName())) {
                                            SchemaAttribute attribute = SchemaAttribute.parseAttribute(reader);
                                            restriction.attributes2.addObject(attribute);
                                            state = 4;
                                            continue;
                                        }

                                        if ("attributeGroup".equals(reader.getLocalName())) {
                                            AnnotatedElement annotatedElement = AnnotatedElement.read(reader);
                                            restriction.attributes2.addObject(annotatedElement);
                                            state = 4;
                                            continue;
                                        }
                                    }

                                    // anyAttribute moves the state to 6, above every check, so any
                                    // child element after it ends the parse.
                                    if (state <= 5 && "anyAttribute".equals(reader.getLocalName())) {
                                        state = 6;
                                        restriction.anyAttribute = WildcardAttribute.parse(reader);
                                        continue;
                                    }

                                    // An unknown or out-of-order child element returns the
                                    // restriction without reading further.
                                    return restriction;
                                }
                                // Reached after an annotation, which is the only branch that does
                                // not continue on its own.
                                continue;
                            case 2:
                                return restriction;
                        }
                    }

                    // The input ended before the element closed, so the restriction is returned
                    // with whatever was read.
                    return restriction;
                }

                String name = reader.getAttributeQName(index);
                String value = reader.getAttributeValueByIndex(index);
                // base is read as a QName through the reader at this index, id becomes the
                // component name, and any other attribute is kept through addAttribute.
                if ("base".equals(name)) {
                    restriction.baseType = SchemaUtil.readQName(reader, index);
                } else if ("id".equals(name)) {
                    restriction.setName(value);
                } else {
                    restriction.addAttribute(name, value);
                }

                ++index;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return restriction;
        }
    }
}
