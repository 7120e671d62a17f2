/*
 * Builds a TagReader from the attributes of the pull parser's current element, then reads forward
 * to take in at most one leading annotation child. The attributes id, fixed and value go to
 * dedicated setters, and any other attribute is kept as a generic one. Reading stops at event 2,
 * at a second element event, at an event 1 that is not named annotation, or when the input runs
 * out. Any exception is printed, and the object built so far is still returned.
 */
package app.codec;

public final class TagReader extends SchemaBase
{
    public final String length = "length";

    /**
     * Reads the attributes of the current element and at most one leading annotation.
     */
    public static TagReader parse(PullParser reader)
    {
        TagReader tagObj = new TagReader();

        try
        {
            for (int i = 0; i < reader.getAttributeCount(); ++i)
            {
                String key = reader.getAttributeQName(i);
                String value = reader.getAttributeValueByIndex(i);
                if ("id".equals(key))
                {
                    tagObj.setName(value);
                }
                else if ("fixed".equals(key))
                {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other text, and null, gives false.
                    tagObj.setFixed(Boolean.parseBoolean(value));
                }
                else if ("value".equals(key))
                {
                    tagObj.setValue(value);
                }
                else
                {
                    tagObj.addAttribute(key, value);
                }
            }

            // 1 means no annotation has been read yet, and 2 means one has been, so a later event
            // 1 ends parsing.
            int count = 1;
            while (reader.hasNext())
            {
                reader.next();
                switch (reader.getEventType())
                {
                    case 1:
                    {
                        // The reader is left on this event, so the caller sees the element that
                        // stopped parsing.
                        if (count > 1 || !"annotation".equals(reader.getLocalName()))
                        {
                            return tagObj;
                        }
                        tagObj.setAnnotation(SchemaElement2.parseElement(reader));
                        count = 2;
                        break;
                    }
                    case 2:
                    {
                        return tagObj;
                    }
                }
            }
        }
        catch(Exception e)
        {
            // The exception is only printed, so the caller gets a partly filled object and no
            // error.
            e.printStackTrace();
        }

        return tagObj;
    }

    @Override
    public final int getFacetKind()
    {
        // Constant facet kind, the same for every instance.
        return 1;
    }
}
