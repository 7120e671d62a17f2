/*
 * Builds a length facet from a pull parser. Its attributes are copied first, then the following
 * events are scanned for an optional annotation child, and reading stops at the first other
 * significant event.
 */
package app.codec;

/**
 * 表示一个 length 约束元素。
 */
public final class LengthFacet extends SchemaBase {
    /**
     * 默认构造函数。
     */
    public LengthFacet() {
    }

    /**
     * 从 XML 流读取约束元素的属性和注解。
     *
     * @param parser XML 流读取器
     * @return 构造好的 LengthFacet 对象
     */
    static LengthFacet readAnnotation(PullParser parser) {
        LengthFacet facet = new LengthFacet();
        try {
            // "id" fills the name, "value" fills the value, and every other attribute is kept
            // under its qualified name.
            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                String nameStr = parser.getAttributeQName(i);
                String value = parser.getAttributeValueByIndex(i);
                if ("id".equals(nameStr)) {
                    facet.setName(value);
                } else if ("value".equals(nameStr)) {
                    facet.setValue(value);
                } else {
                    facet.addAttribute(nameStr, value);
                }
            }
            // 1: 尚可读取注解；2: 注解已读取
            int step = 1;
            while (parser.hasNext()) {
                parser.next();
                int namespaceCount = parser.getEventType();
                // Events of types other than 1 and 2 are skipped. A type-1 event named annotation
                // is parsed only while step is 1, so a second one ends reading. Any other type-1
                // or type-2 event returns the facet.
                if (namespaceCount != 1) {
                    if (namespaceCount != 2) {
                        continue;
                    }
                } else if (step <= 1 && "annotation".equals(parser.getLocalName())) {
                    facet.setAnnotation(SchemaElement2.parseElement(parser));
                    step = 2;
                    continue;
                }
                return facet;
            }
        } catch (Exception e) {
            // Errors are only printed, and the partly filled facet is still returned.
            e.printStackTrace();
        }
        return facet;
    }

    /**
     * 获取元素类型。
     *
     * @return 元素类型代码
     */
    @Override
    public final int getFacetKind() {
        return 16;
    }
}
