/*
 * Builds a schema element from a pull parser positioned on its start tag. Attributes fill the
 * name, the label and the extra attributes, then child elements are read in the fixed order
 * annotation, selector, fields. Compiling defers to the parent class, and validation always
 * reports 0.
 */
package app.codec;

public final class XmlDescriptorParser extends SchemaElement
{

    @Override
    public final int compile(Schema schema)
    {
        return super.compile(schema);
    }

    @Override
    public final int validate(Schema schema) throws Exception {
        return 0;
    }

    public static XmlDescriptorParser parse(PullParser parser)
    {
        XmlDescriptorParser result = new XmlDescriptorParser();

        try {
            // The id attribute becomes the name and the name attribute becomes the label; every
            // other attribute is kept under its qualified name.
            for (int i = 0; i < parser.getAttributeCount(); ++i)
            {
                String name = parser.getAttributeQName(i);
                String value = parser.getAttributeValueByIndex(i);
                if ("id".equals(name))
                {
                    result.setName(value);
                }
                else if ("name".equals(name))
                {
                    result.setLabel(value);
                }
                else
                {
                    result.addAttribute(name, value);
                }
            }

            // 1: expecting annotation, 2: expecting selector, 3: reading fields
            int stage = 1;

            while (parser.hasNext())
            {
                parser.next();
                switch (parser.getEventType())
                {
                    case 1:
                        // Stage only moves forward, so annotation and selector are each accepted
                        // once and only before any field. A sequence of selector, field, field is
                        // read in full.
                        if (stage <= 1 && "annotation".equals(parser.getLocalName()))
                        {
                            stage = 2;
                            result.setAnnotation(SchemaElement2.parseElement(parser));
                        }
                        else if (stage <= 2 && "selector".equals(parser.getLocalName()))
                        {
                            stage = 3;
                            result.setSelector(XmlAttributeNode.parse(parser));
                        }
                        else
                        {
                            // Any other element, or one out of order such as an annotation after
                            // the selector, ends parsing at once and returns what was read so far.
                            if (stage > 3 || !"field".equals(parser.getLocalName()))
                            {
                                return result;
                            }

                            stage = 3;
                            result.getSelector();
                            XmlAttributeNode field = XmlAttributeNode.parse(parser);
                            result.getFields().addObject(field);
                        }
                        break;
                    // An event of type 2 also returns at once; other event types are skipped.
                    case 2:
                        return result;
                }
            }
        }
        catch (Exception e) {
            // Errors are printed and the partly filled result is still returned, so a caller can't
            // tell a failed parse from a short one.
            e.printStackTrace();
        }

        return result;
    }

}
