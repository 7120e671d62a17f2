package app.codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Text style over a font file. Rounded values are in thousandths of a point and cached, with -1
 * meaning not yet computed.
 */
public final class SizedFont {

  // Cached sum of the rounded ascent and descent.
  private int cachedHeight = -1;
  // The number of thousandths of a point between baselines of text.
  private int cachedLineSpacing = -1;
  /**
   * Rounded ascent in thousandths of a point; -1 until first computed, and reset by scale.
   */
  private int cachedAscent = -1;
  private int cachedDescent = -1;

  // Font metrics, created lazily from the font unless set through setMetrics.
  private TextMetrics metrics;
  private FontFile trueTypeFont;
  private float sizePoints;
  // The bit-flags that denote the font style.
  private int fontSize;
  // Selects which font metrics implementation is created.
  private boolean bold;
  private boolean kerning;

  /**
   * Defaults: bold is false and kerning is on.
   */
  public SizedFont(float size, int style, FontFile trueTypeFont) {
    this(size, style, trueTypeFont, false, true);
  }

  public SizedFont(float size, int style, FontFile trueTypeFont,
                   boolean bold, boolean useKerning) {
    // A null font is rejected here, so every later call can dereference it.
    Objects.requireNonNull(trueTypeFont, "trueTypeFont");
    this.trueTypeFont = trueTypeFont;
    sizePoints = size;
    fontSize = style;
    this.bold = bold;
    kerning = useKerning;
  }

  private float toEmUnits(int unitsPerEm) {
    return trueTypeFont.toEmUnits(unitsPerEm, sizePoints);
  }

  private TextMetrics getMetrics() {
    // The first call fixes the implementation; after that setMetrics throws.
    if (metrics == null) {
      // The bold flag picks the class; both are passed isBoldFace(), which depends on the style
      // flags and the font instead.
      metrics = bold ? (TextMetrics)new ShiftedSampler(this.trueTypeFont, sizePoints, isBoldFace(), kerning) :
        (TextMetrics)new CourierTextMetrics(this.trueTypeFont, sizePoints, isBoldFace(), kerning);
    }
    return metrics;
  }

  /**
   * Gets the ascent of this style in points.
   * The ascent is the height of the font above the baseline.
   */
  public final float getAscentPoints() {
    return getMetrics().getAscentPoints();
  }

  /**
   * Gets the height of this style in points: the ascent plus the descent.
   */
  public final float getHeightPoints() {
    return getAscentPoints() + getDescentPoints();
  }

  public final boolean isBoldFace() {
    // Simulated bold needs style bit 1, a font that is not itself bold, and a font that allows
    // bold simulation.
    return ((fontSize & 1) != 0x0000) && !trueTypeFont.usesTypoMetrics() && trueTypeFont.isWeightBelowBold();
  }

  public final boolean isSymbolic() {
    // Style bit 2, and only for fonts that are not serif.
    return (fontSize & 2) != 0x0000 && !trueTypeFont.isSerif();
  }

  /**
   * Gets the descent of this style in thousandths of a point.
   * The descent is the height of the font below the baseline.
   */
  public final int getDescentRounded() {
    if (cachedDescent == -1) {
      cachedDescent = UnitConverter.toThousandths(getDescentPoints());
    }
    return cachedDescent;
  }

  public final float getRawCharWidth(int c) {
    return getMetrics().getRawCharWidthPoints(c, sizePoints);
  }

  public final float getCharWidthPoints(int c) {
    return getMetrics().getCharWidthPoints(c, sizePoints);
  }

  public final String getFontName() {
    return trueTypeFont.getFamilyName();
  }

  public final int getTextWidthRounded(String text) {
    return UnitConverter.toThousandths(getTextWidthPoints(text));
  }

  public final int getFontSize() {
    return fontSize;
  }

  public final FontFile getTrueTypeFont() {
    return trueTypeFont;
  }

  public final float getSizePoints() {
    return sizePoints;
  }

  public final int getCharWidthRounded(int c) {
    return UnitConverter.toThousandths(getCharWidthPoints(c));
  }

  public final int getLeadingPoints() {
    // Result is in thousandths of a point: rounded line spacing minus the rounded ascent plus
    // descent.
    return getLineSpacingRounded() - getLeadingRounded();
  }

  public final int getAscentRounded() {
    if (cachedAscent == -1) {
      cachedAscent = UnitConverter.toThousandths(getAscentPoints());
    }
    return cachedAscent;
  }

  public final float getLineSpacingPoints() {
    return getMetrics().getLineSpacingPoints();
  }

  final StyleHolder layoutText(String text, float x) {
    StyleHolder layout = new StyleHolder();
    layout.setLabel(text);
    layout.setKind(this);
    layout.setItems(new ArrayList<>());
    layout.setEnabled(true);
    layout.setWeight(0.0f);

    // One glyph entry per code point of the text.
    Iterator iter = new CodePointIterator(text).iterator();
    while (iter.hasNext()) {
      int cp = (Integer) iter.next();
      GlyphMetrics m = new GlyphMetrics();
      m.setCount(cp);
      LayoutBounds ref = trueTypeFont.getCmapTable().findGlyph(cp);
      // With no cmap entry, the glyph is marked dirty and the fallback entry is used instead.
      if (ref == null) {
        m.markDirty();
        ref = trueTypeFont.getCmapTable().getGlyphOrFallback(cp);
      }
      m.setIndex(ref.getGlyphId());
      m.setMode(ref.getCharCode());
      // x is added to every glyph's width, not accumulated along the text.
      m.setOffsetX(getCharWidthPoints(cp) + x);
      m.setWeight(ref.getRight());
      m.setScale(toEmUnits(ref.getRight()));
      // A glyph is visible only when its offset matches its em-scaled width; one mismatch disables
      // the whole layout.
      m.setVisible(MathUtils.isNearlyEqual(m.getOffsetX(), m.getScale()));
      if (!m.isVisible()) {
        layout.setEnabled(false);
      }
      ArrayListUtil.addReturnIndex(layout.getItems(), m);
      // Weight sums the offsets, so it includes x once per glyph. For example, 3 glyphs of width 5
      // at x = 2 give 21.
      layout.setWeight(layout.getWeight() + m.getOffsetX());
    }
    return layout;
  }

  /**
   * Gets the descent of this style in points.
   * The descent is the height of the font below the baseline.
   */
  public final float getDescentPoints() {
    return getMetrics().getDescentPoints();
  }

  /**
   * Combines the text width and the height of this style in one long.
   */
  public final long getTextWidthLong(String text) {
    return FloatBits.pack(getTextWidthPoints(text), getHeightPoints());
  }

  public final float getTextWidthPoints(String text) {
    return getMetrics().getTextWidthPoints(text, sizePoints);
  }

  public final void scale(float scale) {
    // Scale the cached font metrics information.
    getMetrics().setAscentPoints(getMetrics().getAscentPoints() * scale);
    getMetrics().setDescentPoints(getMetrics().getDescentPoints() * scale);
    getMetrics().setLineSpacingPoints(getMetrics().getLineSpacingPoints() * scale);
    // Scale the text size.
    sizePoints *= scale;
    // Clear all cached calculated fields that are scaled.
    cachedLineSpacing = -1;
    cachedHeight = -1;
    cachedAscent = -1;
    cachedDescent = -1;
  }

  /**
   * Gets the sum of the rounded ascent and the rounded descent of this
   * style in thousandths of a point.
   */
  public final int getLeadingRounded() {
    if (cachedHeight == -1) {
      // Sum of separately rounded parts, which can differ by one thousandth from rounding the
      // height itself.
      cachedHeight = getAscentRounded() + getDescentRounded();
    }
    return cachedHeight;
  }

  public final int getCapHeightRounded() {
    final int countUnits = trueTypeFont.getUnitsPerEm();
    // Integer half of units per em. For example, 2048 gives 1024 before conversion to the style
    // size.
    return UnitConverter.toThousandths(toEmUnits((countUnits / 2)));
  }

  /**
   * Gets the line spacing of this style in thousandths of a point.
   */
  public final int getLineSpacingRounded() {
    if (cachedLineSpacing == -1) {
      cachedLineSpacing = UnitConverter.toThousandths(getLineSpacingPoints());
    }
    return cachedLineSpacing;
  }

  /**
   * Sets the TextMetrics for all clients of this object to use.
   * The metrics can only be set before they are first used.
   */
  public final void setMetrics(TextMetrics metrics) {
    Objects.requireNonNull(metrics, "metrics");
    // Once metrics exist, whether set here or created lazily by any getter, they cannot be
    // replaced.
    if (this.metrics != null) {
      throw new IllegalStateException("Font metrics already initialized.");
    }
    this.metrics = metrics;
  }
}
