/*
 * Reads an attributeGroup element from a pull parser and then resolves it in two passes. compile
 * adds up a level from the referenced group, the wildcard and each child, and caches that level
 * per schema mode. validate resolves the referenced group and merges attributes and wildcard into
 * a new ResourceRegistry through SchemaUtil. setParent links the wildcard and each child back to
 * this group.
 */
package app.codec;

/**
 * An attribute group read from a pull parser. Attributes and nested group references share
 * attributes3, anyAttribute fills wildcard, and baseGroup is taken from value during compiling.
 */
public final class SchemaAttributeGroup extends Node2
{
    private PdfObjectList attributes3 = new PdfObjectList();
    private WildcardAttribute wildcard;
    private SchemaAttributeGroup baseGroup;
    boolean resolved;
    private ResourceRegistry lastCompiled;
    private QName qualifiedName = QName.EMPTY;
    private WildcardAttribute resolvedWildcard;

    static SchemaAttributeGroup parse(PullParser reader)
    {
        SchemaAttributeGroup ret = new SchemaAttributeGroup();

        try
        {
            // id sets the name, name sets the label, and any other attribute is kept generically;
            // prefix holds the attribute's value, not a namespace prefix.
            for (int i = 0; i < reader.getAttributeCount(); i++)
            {
                String attributeName = reader.getAttributeQName(i);
                String prefix = reader.getAttributeValueByIndex(i);

                if ("id".equals((attributeName)))
                    ret.setName(prefix);
                else if ("name".equals((attributeName)))
                    ret.setLabel(prefix);
                else
                    ret.addAttribute(attributeName, prefix);
            }

            // state enforces child order: up to 1 allows annotation, up to 2 allows attribute and
            // attributeGroup, up to 3 allows anyAttribute, and 4 lets no further element through;
            // state 3 is never assigned.
            int state = 1;
            while (reader.hasNext())
            {
                reader.next();

                switch (reader.getEventType())
                {
                    case 1: // start of an element

                        if (state <= 1 && "annotation".equals(reader.getLocalName()))
                        {
                            ret.setAnnotation(SchemaElement2.parseElement(reader));
                            state = 2;

                            continue;
                        }
                        if (state <= 2)
                            if ("attribute".equals(reader.getLocalName()))
                            {
                                SchemaAttribute attribute = SchemaAttribute.parseAttribute(reader);
                                ret.attributes3.addObject(attribute);
                                state = 2;

                                continue;
                            }
                            else if ("attributeGroup".equals(reader.getLocalName()))
                            {
                                AnnotatedElement obj = AnnotatedElement.read(reader);
                                ret.attributes3.addObject(obj);
                                state = 2;

                                continue;
                            }

                        if (state <= 3)
                            if ("anyAttribute".equals(reader.getLocalName()))
                            {
                                ret.wildcard = WildcardAttribute.parse(reader);
                                state = 4;

                                continue;
                            }

                        // Any other element, or a child out of order, ends parsing with what has
                        // been read so far.
                        return ret;


                    case 2: // end of an element
                        return ret;

                }
            }
        }
        catch (Exception ex)
        {
            // Errors are printed, and the group is still returned, filled only up to the point of
            // failure.
            ex.printStackTrace();
        }

        return ret;
    }

    @Override
    public QName getQualifiedName() {
        return qualifiedName;
    }

    public final WildcardAttribute getResolvedWildcard()
    {
        return resolvedWildcard;
    }

    @Override
    public final void setParent(Node2 parent)
    {
        super.setParent(parent);

        // Whenever this group gets a parent, its wildcard and each child are given this group as
        // their parent.
        if (wildcard != null)
            wildcard.setParent(this);

        for (Object obj :
                attributes3)
            ((Node2) obj).setParent(this);
    }

    /**
     * Returns the cached level when already compiled in the schema's current mode. Otherwise it
     * rebuilds level from the wildcard and children and then records the mode.
     */
    @Override
    public final int compile(Schema schema)
    {
        // A matching mode means this node was already compiled in the current mode, so the cached
        // level is returned and no child is compiled again.
        if (getMode() == schema.getMode())
            return ((Node2) this).level;

        ((Node2) this).level = 0;

        // level starts at the referenced group's level, and baseGroup is set only when that level
        // is 0; a referenced group compiling to 2 leaves baseGroup null for validate to resolve.
        if ((value != null) && ((((Node2) this).level += value.compile(schema)) == 0))
            baseGroup = (SchemaAttributeGroup) value;

        SchemaUtil.registerId(getName(), this, schema.getComponentMap());

        // A qualified name in the target namespace is built only for a non-empty label that is a
        // valid XML name; otherwise it stays QName.EMPTY.
        if ((getLabel() != null) && !"".equals(getLabel()) && XmlNames.isValidName(getLabel()))
            qualifiedName = new QName(getLabel(), schema.getTargetNamespace());

        if (wildcard != null)
            ((Node2) this).level += wildcard.compile(schema);

        for (Object a : attributes3)
        {
            if (a instanceof SchemaAttribute)
            {
                SchemaAttribute attr = (SchemaAttribute) a;
                ((Node2) this).level += attr.compile(schema);
            }
            else if (a instanceof AnnotatedElement)
            {
                AnnotatedElement aa = (AnnotatedElement) a;
                ((Node2) this).level += aa.compile(schema);
            }
        }

        // The mode is recorded only after the wildcard and all children have been compiled.
        setMode(schema.getMode());

        return ((Node2) this).level;
    }

    @Override
    public final int validate(Schema schema) throws Exception
    {
        // When isKind accepts the schema mode, the earlier level is returned without merging
        // again.
        if (isKind(schema.getMode()))
            return level;

        // If compile left baseGroup null, the referenced group is compiled, cast and validated
        // here; a value that is not a SchemaAttributeGroup fails on the cast.
        if (baseGroup == null)
        {
            if (value != null)
            {
                value.compile(schema);
                baseGroup = (SchemaAttributeGroup) value;
                baseGroup.validate(schema);
            }
        }

        // the helper may replace the resolved wildcard through this array
        WildcardAttribute[] resolvedHolder = new WildcardAttribute[]
                {
                        resolvedWildcard
                };
        ((Node2) this).level += SchemaUtil.merge(lastCompiled = new ResourceRegistry(),
                schema, attributes3, wildcard, resolvedHolder, baseGroup, false);
        // Reads the slot back after merge, which keeps the earlier wildcard if merge left the slot
        // alone.
        resolvedWildcard = resolvedHolder[0];

        // kind is set only after merge returns, so an exception in merge leaves it unchanged.
        kind = schema.kind;

        return level;
    }

    /**
     * The registry from the latest validate call, or null before the first one.
     */
    public final ResourceRegistry getCompiler()
    {
        return lastCompiled;
    }
}
