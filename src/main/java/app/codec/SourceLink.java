/*
 * Reads a SourceLink element from a pull parser. The source and xml:lang attributes fill the two
 * fields, and any other attribute is stored through addAttribute. Exceptions are printed, and the
 * partly filled result is returned.
 */
package app.codec;

public final class SourceLink extends Node2 {

    private String source;

    private String lang;

    public static SourceLink parse(PullParser parser) {
        final SourceLink result = new SourceLink();
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                final String attrName = parser.getAttributeQName(i);
                final String attrValue = parser.getAttributeValueByIndex(i);
                if ("source".equals(attrName)) {
                    result.source = attrValue;
                } else if ("xml:lang".equals(attrName)) {
                    result.lang = attrValue;
                } else {
                    result.addAttribute(attrName, attrValue);
                }
            }
            // Every later event, child content included, is skipped until the first event of type
            // 2 or the end of input.
            for (; ; ) {
                if (parser.hasNext()) {
                    parser.next();
                } else {
                    break;
                }
                if (parser.getEventType() == 2) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
