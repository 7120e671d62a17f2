/*
 * Lays out one styled text item as a group of glyph outlines and sends it to a visitor. A first
 * pass over the code points collects those whose outlines are not yet in the per-instance cache. A
 * single outline read from the font subset then fills the cache. A second pass copies, scales and
 * positions each cached shape along a running advance, and the group is offset by the item's
 * packed position and executed against the visitor.
 */
package app.codec;

public final class GlyphLayout {

  /**
   * Outlines are cached per font unique name and code point for the life of this instance, so each
   * shape is built once.
   */
  private final StringKeyMap glyphShapes = new StringKeyMap();

  /**
   * A font named F and code point 65 give "F_65", so the same code point in another font gets its
   * own entry.
   */
  private static String buildGlyphKey(FontFile font, int codePoint) {
    return StringUtils5.format("{0}_{1}", font.getUniqueName(), codePoint);
  }

  final void layoutGlyphs(StyledTextItem item, NodeVisitor visitor) throws Exception {
    FontFile font = item.getFont().getTrueTypeFont();
    TiffDirectoryBase glyphTable = font.newSubset(false);
    // This map is keyed by cache key, so a code point that repeats in the text is looked up and
    // built only once.
    StringIntDictionary missing = new StringIntDictionary();

    for (Integer boxed : (Iterable<Integer>) new CodePointIterator(item.getNormalizedText())) {
      int codePoint = boxed;
      String key = buildGlyphKey(font, codePoint);
      if (this.glyphShapes.get(key) == null) {
        glyphTable.getGlyphId(codePoint);
        missing.put(key, codePoint);
      }
    }

    if (missing.size() != 0) {
      // Outlines are read only when something is missing, and then in one read for all missing
      // code points.
      IntHashMap reader = glyphTable.getGlyphOutlines(null);

      for (String key : (Iterable<String>) missing.keys()) {
        ContentNode shape = SegmentBuilder.build((CacheHolder) reader
            .get(glyphTable.getGlyphId(missing.get(key))));
        this.glyphShapes.put(key, shape);
      }
    }

    AttributedNode group = new AttributedNode();
    float offset = 0.0F;

    for (Integer boxed : (Iterable<Integer>) new CodePointIterator(item.getNormalizedText())) {
      int codePoint = boxed;
      // Whitespace is skipped both as is and after subtracting 0xF000, so 0xF020 is treated like a
      // space; skipped characters still move the offset below.
      if (!StringUtils4.isWhitespace(codePoint) && !StringUtils4.isWhitespace(codePoint - '\uf000')) {
        SizedFont sizedFont = item.getFont();
        String key = buildGlyphKey(sizedFont.getTrueTypeFont(), codePoint);
        ContentNode cached = (ContentNode) this.glyphShapes.get(key);
        ContentNode glyph;
        if (cached == null) {
          glyph = null;
        } else {
          // A deep copy keeps scaling and positioning from altering the cached outline. A 12-point
          // font scales it by 12 / 20480, about 0.000586.
          glyph = cached.copyNode2(true);
          float size = sizedFont.getSizePoints();
          AffineTransform scale = new AffineTransform();
          // scale glyph outline units to the font size
          float factor = size / 20480.0F;
          scale.setScale(factor, factor);
          glyph.applyStyleToChildren(scale);
        }

        if (glyph != null) {
          glyph.setStyle(new AffineTransform());
          glyph.getStyle().translate(offset, 0.0F, 0);
          glyph.setBrush(new ObjectHolder(item.getFillColor()));
          group.appendChild(glyph);
        }
      }

      // The advance is added for every code point, including whitespace and ones with no outline,
      // so later glyphs keep their place.
      offset += item.getFont().getCharWidthPoints(codePoint);
    }

    group.setFirstPart(new AffineTransform());
    // The value cast to int gives the x offset as float bits, and its high part gives the y
    // offset.
    group.getFirstPart().translate(Float.intBitsToFloat((int) item.getAngleBits()),
        FloatPairUtil.unpackHigh(item.getAngleBits()));
    group.execute(visitor);
  }
}
