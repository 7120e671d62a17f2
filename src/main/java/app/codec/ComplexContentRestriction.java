/*
 * Reads a complex-content restriction element from a pull parser into a node. The node holds a
 * base type name, an optional content particle, a list of attribute and attribute-group nodes, and
 * an optional wildcard attribute. parse fills these in document order, and setParent then links
 * each child back to this node. compile pushes the required flag down, compiles each child and
 * adds their results to the inherited level. It also records the schema mode, so a repeat call in
 * the same mode returns 0.
 */
package app.codec;

import java.util.Iterator;

public final class ComplexContentRestriction extends AbstractFontEmbedder
{
    /**
     * Stays null unless an anyAttribute child was parsed; setParent and compile skip it when null.
     */
    private WildcardAttribute anyAttribute;
    /**
     * Starts as QName.EMPTY and is replaced only when a base attribute is present.
     */
    private QName baseType;
    final String kind7;
    /**
     * Holds SchemaAttribute and AnnotatedElement nodes in parse order; getAttributeList hands out
     * this same list, not a copy.
     */
    private PdfObjectList attributes6;

    public ComplexContentRestriction()
    {
        kind7 = "restriction";
        baseType = QName.EMPTY;
        attributes6 = new PdfObjectList();
    }

    /**
     * Reads the current element's attributes first, then the child events that follow. It never
     * throws: any exception is printed and the partly filled restriction is returned.
     */
    public static final ComplexContentRestriction parse(PullParser parser)
    {
        ComplexContentRestriction restriction = new ComplexContentRestriction();
        try
        {
            // The attribute's qualified name picks where its value goes: base and id are stored on
            // the node, and any other name is kept through addAttribute.
            for (int i = 0; i < parser.getAttributeCount(); i++)
            {
                String prefix = parser.getAttributeQName(i);
                String name = parser.getAttributeValueByIndex(i);
                if ("base".equals(prefix))
                {
                    restriction.baseType = SchemaUtil.readQName(parser, i);
                }
                else if ("id".equals(prefix))
                {
                    restriction.setName(name);
                }
                else
                {
                    restriction.addAttribute(prefix, name);
                }
            }

            // tracks the position in the expected content order
            int state = 1;
            // The state only moves forward, so children must come in this order: annotation, at
            // most one particle, attributes and attribute groups, then one anyAttribute. For
            // example, after an attribute the state is 3, so a later sequence fails the state <= 2
            // test and ends the loop.
            while (parser.hasNext())
            {
                parser.next();
                int event = parser.getEventType();
                if (event == 1)
                {
                	if (state <= 1 && "annotation".equals(parser.getLocalName()))
                    {
                        restriction.setAnnotation(SchemaElement2.parseElement(parser));
                        state = 2;
                    }
                    else if (state <= 2 && "group".equals(parser.getLocalName()))
                    {
                        // group, all, choice and sequence all fill the same inherited particle
                        // field and move to state 3, so a second particle ends the loop.
                        restriction.particle = GroupRef.parse(parser);
                        state = 3;
                    }
                    else if (state <= 2 && "all".equals(parser.getLocalName()))
                    {
                        restriction.particle = ElementParticle.parse(parser);
                        state = 3;
                    }
                    else if (state <= 2 && "choice".equals(parser.getLocalName()))
                    {
                        restriction.particle = Choice.parse(parser);
                        state = 3;
                    }
                    else if (state <= 2 && "sequence".equals(parser.getLocalName()))
                    {
                        restriction.particle = SchemaSequence.readSequence(parser);
                        state = 3;
                    }
                    else if (state <= 3 && "attribute".equals(parser.getLocalName()))
                    {
                        SchemaAttribute attribute = SchemaAttribute.parseAttribute(parser);
                        restriction.attributes6.addObject(attribute);
                        state = 3;
                    }
                    else if (state <= 3 && "attributeGroup".equals(parser.getLocalName()))
                    {
                        AnnotatedElement attributeGroup = AnnotatedElement.read(parser);
                        restriction.attributes6.addObject(attributeGroup);
                        state = 3;
                    }
                    else if (state <= 4 && "anyAttribute".equals(parser.getLocalName()))
                    {
                        // State 5 is past every branch, so nothing is accepted after this, not
                        // even a second anyAttribute.
                        state = 5;
                        restriction.anyAttribute = WildcardAttribute.parse(parser);
                    }
                    else
                    {
                        // An unknown element name, or a known one out of order, stops reading
                        // instead of being skipped.
                        break;
                    }
                }
                else if (event == 2)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return restriction;
    }

    @Override
    public final void setParent(Node2 parent)
    {
        // The base class stores the parent first; then this node becomes the parent of the
        // particle, the wildcard and every entry of the attribute list.
        super.setParent(parent);
        if (getParticle() != null)
        {
            getParticle().setParent(this);
        }
        if (anyAttribute != null)
        {
            anyAttribute.setParent(this);
        }
        Iterator iterator = attributes6.iterator();
        while (iterator.hasNext())
        {
            Node2 attribute = (Node2) iterator.next();
            attribute.setParent(this);
        }
    }

    public final PdfObjectList getAttributeList()
    {
        return attributes6;
    }

    @Override
    public final int compile(Schema schema)
    {
        // Already compiled in the schema's current mode, so it contributes nothing again.
        if (getMode() == schema.getMode())
        {
            return 0;
        }
        else
        {
            // The required flag is pushed to the annotation and all children before they are
            // compiled, so they see it during their own pass.
            if (required)
            {
                if (getAnnotation() != null)
                {
                    getAnnotation().required = true;
                }
                if (anyAttribute != null)
                {
                    anyAttribute.required = true;
                }
                Iterator iterator = attributes6.iterator();
                while (iterator.hasNext())
                {
                    Node2 attribute = (Node2) iterator.next();
                    attribute.required = true;
                }
                if (getParticle() != null)
                {
                    getParticle().required = true;
                }
            }
            if (baseType != null)
            {
                baseType.isEmpty();
            }
            if (anyAttribute != null)
            {
                // Children compile in a fixed order: wildcard, then the attribute list, then the
                // particle. Each result is added to the inherited level, which this method does
                // not reset first.
                level += anyAttribute.compile(schema);
            }
            Iterator iterator = attributes6.iterator();
            while (iterator.hasNext())
            {
                Node2 node = (Node2) iterator.next();
                if (node instanceof SchemaAttribute)
                {
                    SchemaAttribute attribute = (SchemaAttribute) node;
                    level += attribute.compile(schema);
                }
                else if (node instanceof AnnotatedElement)
                {
                    AnnotatedElement attributeGroup = (AnnotatedElement) node;
                    level += attributeGroup.compile(schema);
                }
                else
                {
                    String message = String.valueOf(node.getClass()) + " is not valid in this place::ComplexContentRestriction";
                }
            }
            if (getParticle() != null)
            {
                // Each particle kind is cast to its own class so its own compile runs; a particle
                // of any other class adds nothing.
                if (getParticle() instanceof GroupRef)
                {
                    GroupRef group = (GroupRef) getParticle();
                    level += group.compile(schema);
                }
                else if (getParticle() instanceof ElementParticle)
                {
                    ElementParticle all = (ElementParticle) getParticle();
                    level = level + all.compile(schema);
                }
                else if (getParticle() instanceof Choice)
                {
                    Choice choice = (Choice) getParticle();
                    level = level + choice.compile(schema);
                }
                else if (getParticle() instanceof SchemaSequence)
                {
                    SchemaSequence sequence = (SchemaSequence) getParticle();
                    level = level + sequence.compile(schema);
                }
            }
            // The node is registered under its id in the schema's component map. The mode recorded
            // next makes the following call in the same schema mode return 0 at once.
            SchemaUtil.registerId(getName(), this, schema.getComponentMap());
            setMode(schema.getMode());
            return level;
        }
    }

    @Override
    public final int validate(Schema schema) throws Exception
    {
        // Only the content particle is checked here. The returned level is the one left by
        // compile.
        if (getParticle() != null)
        {
            getParticle().validate(schema);
        }
        return level;
    }

    public final WildcardAttribute getAnyAttribute()
    {
        return anyAttribute;
    }
}
