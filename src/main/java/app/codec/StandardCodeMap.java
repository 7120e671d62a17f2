/*
 * An index mapper whose shared CharMapTable holds four fixed code pairs, which the constructor
 * passes to AbstractIndexMapper.
 */
package app.codec;

final class StandardCodeMap extends AbstractIndexMapper {
    private static CharMapTable codeMap;

    static {
        StandardCodeMap.codeMap = new CharMapTable();
        StandardCodeMap.codeMap.put(61623, 8226);
        StandardCodeMap.codeMap.put(0, 32);
        StandardCodeMap.codeMap.put(8899, 8746);
        StandardCodeMap.codeMap.put(8901, 8729);
    }

    public StandardCodeMap() {
        super(StandardCodeMap.codeMap);
    }
}
