/*
 * Builds one two-way code table between a byte range and a block of Unicode code points and hands
 * it to AbstractIndexMapper.
 */
package app.codec;

final class SymbolCharMap extends AbstractIndexMapper {
    /**
     * Shared by every instance and filled once when the class loads.
     */
    private static CharMapTable charMap;

    // Map codes 32..255 to 0xF000 + code and back
    static {
        SymbolCharMap.charMap = new CharMapTable();
        for (int i = 32; i <= 255; ++i) {
            final int unicodeIndex = 61440 + i;
            SymbolCharMap.charMap.put(i, unicodeIndex);
            SymbolCharMap.charMap.put(unicodeIndex, i);
        }
    }

    public SymbolCharMap() {
        super(SymbolCharMap.charMap);
    }
}
