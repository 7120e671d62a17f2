package app.codec;

/**
 * Full XML stream reader: the pull parser calls plus the processing instruction parts, the
 * namespace declarations by index, element text reading and the DTD.
 */
public interface XmlStreamParser extends LabeledPullParser {
    /** Depth of the current element: 1 on the root element and for the content directly in it. */
    int getDepth();

    DtdInfo getDtd();

    /** Strings the reader hands out for names found in it, or null. */
    InternTable getInternTable();

    String getPiTarget();

    String getPiData();

    /** True on a start or end element. */
    boolean hasName();

    boolean isAtEnd() throws ParseException2;

    /** Moves to the next event, as next does; a parse error comes as IllegalStateException. */
    int nextToken();

    /** On a start element: reads the text up to its end element and returns it. */
    String readElementText() throws ParseException2;

    /** URI of the namespace declaration at the index, on a start or end element. */
    String getNamespaceUri(int index);

    String getAttributePrefix(int index);
}
