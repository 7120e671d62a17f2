/*
 * Builds an element from the pull parser's current start tag, reading its attributes first and
 * then following events until an end event. Only an annotation child is handed to a nested parse.
 */
package app.codec;

public final class XmlAttributeElement extends SchemaBase
  {


    public static XmlAttributeElement parse(PullParser xppr) throws ParseException2 {
        XmlAttributeElement str = new XmlAttributeElement();
        try {
            for(int i = 0; i < xppr.getAttributeCount(); i++) {
                String name = xppr.getAttributeQName(i);
                String content = xppr.getAttributeValueByIndex(i);
                // id becomes the name and value is stored as is. fixed goes through
                // Boolean.parseBoolean, so only "true" in any letter case gives true. Any other
                // attribute is kept through addAttribute.
                if("id".equals(name)) str.setName(content);
                else if("fixed".equals(name)) str.fixed = Boolean.parseBoolean(content);
                else if("value".equals(name)) str.value = content;
                else str.addAttribute(name, content);
            }
        }catch (Exception e) {
            // A failure while reading attributes is printed, and parsing goes on with whatever was
            // already set.
            e.printStackTrace();
        }

        int level = 1;
        while (xppr.hasNext()) {
            xppr.next();
            int type = xppr.getEventType();

            switch (type) {

                // start of an element
                case 1:
                    // Only the first annotation is parsed; setting level to 2 stops a later one
                    // from being taken.
                    if(level <= 1 && "annotation".equals(xppr.getLocalName()))
                    {
                        str.setAnnotation(SchemaElement2.parseElement(xppr));
                        level = 2;
                    }
                    break;

                // end of this element
                case 2:
                    // Returns at the first end event seen after the attributes, whichever element
                    // it closes.
                    return str;
            }
        }
        // If the input runs out before an end event, the partly built element is still returned.
        return str;
    }

    /** The maxLength facet. */
    @Override
    public final int getFacetKind() {
        return 4;
    }
}
