/*
 * Builds a font subset table and requests glyph ids for code points, and for some code points also
 * for a listed set of alternate code points. substitute first expands two composite code points
 * into two parts each, then goes on with the composite itself, since no branch returns. It
 * lower-cases the code point if asked, looks up its glyph, and handles each alternate either by
 * requesting the alternate's own glyph or by mapping it to the base glyph.
 */
package app.codec;

final class ThaiGlyphMapper
{
    /**
     * Shared by all instances: each key code point maps to the alternate code points that must
     * resolve to a glyph as well.
     */
    private static SparseArray2 alternates;
    private TiffDirectoryBase table;
    
    static
    {
        alternates = new SparseArray2();
        alternates.add(3656, new int[] { 63242, 63237, 63251 });
        alternates.add(3657, new int[] { 63243, 63238, 63252 });
        alternates.add(3658, new int[] { 63244, 63239, 63253 });
        alternates.add(3659, new int[] { 63245, 63240, 63254 });
        alternates.add(3660, new int[] { 63246, 63241, 63255 });
        alternates.add(3633, new int[] { 63248 });
        alternates.add(3636, new int[] { 63233 });
        alternates.add(3637, new int[] { 63234 });
        alternates.add(3638, new int[] { 63235 });
        alternates.add(3639, new int[] { 63236 });
        alternates.add(3655, new int[] { 63250 });
        alternates.add(3661, new int[] { 63249 });
        alternates.add(3640, new int[] { 63256 });
        alternates.add(3641, new int[] { 63257 });
        alternates.add(3642, new int[] { 63258 });
        alternates.add(3597, new int[] { 63247 });
        alternates.add(3600, new int[] { 63232 });
    }
    
    ThaiGlyphMapper(final FontFile fontFile) {
        this.table = fontFile.newSubset(false, false, true);
    }
    
    final TiffDirectoryBase getTable() {
        return this.table;
    }
    
    final void substitute(final int codePoint, final boolean lowerCase) {
        int mapped = codePoint;
        // composite characters are split into their component marks first
        if (codePoint == 3635) {
            this.substitute(3661, lowerCase);
            this.substitute(3634, lowerCase);
        }
        else if (codePoint == 3763) {
            this.substitute(3789, lowerCase);
            this.substitute(3762, lowerCase);
        }
        // Case mapping applies only within the 16-bit char range, since the cast to char would cut
        // off larger code points.
        if (lowerCase && codePoint <= 65535) {
            mapped = CaseMapper.toLowerCase((char)codePoint);
        }
        final int glyph = this.table.getGlyphId(mapped);
        // Alternates are looked up under the mapped code point, which may have been lower-cased.
        final int[] array = (int[])ThaiGlyphMapper.alternates.get(mapped);
        if (array != null) {
            for (final int alternate : array) {
                // An alternate present in the parent's cmap gets its own glyph; otherwise it is
                // given the base code point's glyph.
                if (this.table.getParent().getCmapTable().findGlyph(alternate) != null) {
                    this.table.getGlyphId(alternate);
                }
                else {
                    this.table.putGlyphId(alternate, glyph);
                }
            }
        }
    }
}
