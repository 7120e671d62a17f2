package app.codec;

import java.util.ArrayList;
import java.util.HashMap;

public final class FontFinder2 {
  //~ Static fields/initializers

  /**
   * Trailing words that belong to the font name and are not stripped as a
   * style suffix.
   */
  private static KeyedSet styleWords = new KeyedSet();

  static {
    // Trailing words listed here are part of a family name, so lookup keeps them instead of
    // retrying without them.
    styleWords.add("2");
    styleWords.add("3");
    styleWords.add("UI");
    styleWords.add("Black");
    styleWords.add("Narrow");
    styleWords.add("Light");
    styleWords.add("Math");
  }

  //~ Instance fields

  private PaintSource[] sources;
  private Callback2[] strategies;
  private TextStyle[] fonts;
  private StringKeyMap cache = new StringKeyMap(false);
  private HashMap resolved = new HashMap();
  private ResourceCollector loader;

  //~ Constructors

  /**
   * Creates a finder that searches the given sources.
   */
  public FontFinder2(final PaintSource[] list) {
    sources = new PaintSource[list.length];

    // Copied so later changes to the caller's array do not affect the search.
    System.arraycopy(list, 0, sources, 0, list.length);

    strategies = new Callback2[] { new FontNameResolver(), new BestMatchSelector(), };
  }

  public FontFinder2() {
    this(new PaintSource[] { new FontPathFinder() });
  }

  //~ Methods

  private TextStyle[] loadFonts() {
    if (fonts == null)
      if (loader != null) {
        // A background collection started by ensureLoaded is waited for and then dropped. Without
        // one, fonts are collected here, and the result is kept for later calls.
        loader.await();

        fonts = loader.getResult();
        loader = null;
      } else
        fonts = ResourceCollector.collect(sources);

    return fonts;
  }

  private static IntHashMap bestMatch(final ArrayList list) {
    final IntHashMap result = new IntHashMap();

    for (TextStyle face : (ArrayList<TextStyle>) list) {
      final TextStyle compare = (TextStyle) result.get(face.getStyleFlags());
      final int key = face.getStyleFlags();

      // keep the stored font unless the new one is preferred
      if (compare != null && face.getIndex() <= compare.getIndex()
          && (compare.getIndex() > face.getIndex()
              || (!face.isInCollection() || compare.isInCollection())
                  && (compare.isInCollection() && !face.isInCollection()
                      || (face.isCff() || !compare.isCff())
                          && !compare.isCff() && face.isCff())))
        face = compare;

      // The source with the higher priority wins. On equal priority the stored font stays when it
      // comes from a collection and the new one does not, or when the new one is CFF, the stored
      // one is not, and the new one is not a collection face over a plain file. Otherwise the
      // later font replaces it.
      result.put(key, face);
    }

    return result;
  }

  private FontFile findFont(final String fontName, final int style) {
    if (!StringUtils4.isNotBlank(fontName))
      return null;

    // Results are cached per name, including names that matched nothing. A failure returns null
    // uncached, so the name is tried again next time.
    FallbackLookup result = (FallbackLookup) cache.get(fontName);

    if (result == null)
      try {
        final ArrayList list = new ArrayList();
        TextStyle[] items = loadFonts();

        for (int i = 0, len = items.length; i < len; i++) {
          final TextStyle item = items[i];

          if (item.getFullNames().containsKey(fontName))
            ArrayListUtil.addReturnIndex(list, item);
        }

        // Family names are searched only when no full name matched.
        if (list.size() == 0) {
          //
          // If there isn't any match among the aliases then look directly in
          // the font names.
          //
          items = loadFonts();

          for (int i = 0, len = items.length; i < len; i++) {
            final TextStyle item = items[i];

            if (item.getFamilyNames().containsKey(fontName))
              ArrayListUtil.addReturnIndex(list, item);
          }
        }

        final IntHashMap map = bestMatch(list);

        result = buildFont(fontName, map);

        cache.put(fontName, result);
      } catch (final Exception e) {
        return null;
      }

    return result.lookup(style);
  }

  private static FallbackLookup buildFont(final String searchName, final IntHashMap fonts)
      throws Exception {
    final ArrayList list = new ArrayList();

    for (final Object key : (Iterable<?>) fonts.keySet()) {
      final TextStyle font = (TextStyle) fonts.get(((Integer) key).intValue());
      // A single unreadable font file aborts the whole lookup for this name.
      ArrayListUtil.addReturnIndex(list,
          new TrueTypeSubsetter().readFont(font.getSource(), font.getFullName()));
    }

    return new FallbackLookup(searchName, list);
  }

  /**
   * Looks the font up by the given name, then by the trimmed name with '@'
   * stripped, and then by that name without a trailing style word.
   *
   * @param fontName
   *          The font name.
   * @param style
   *          The style passed on to the lookup.
   */

  public final FontFile lookup(final String fontName, final int style) {
    if (!StringUtils4.isNotBlank(fontName))
      return null;

    FontFile result = findFont(fontName, style);

    if (result != null)
      return result;

    // Three tries: as given, then trimmed with '@' stripped, then without the last word. For
    // example, "@Sans Bold" is tried as "Sans Bold" and then "Sans".
    String s = fontName;

    //
    // First trim the string.
    //
    s = StringUtils5.trimWhitespace(s);

    //
    // Now trim away '@' if present.
    //
    s = StringUtils5.stripLeadingChar(s, '@');

    if (!StringUtils4.isNotBlank(s))
      return null;

    //
    // Now try again for the String above.
    //
    result = findFont(s, style);

    if (result != null)
      return result;

    String remove = null;
    final int i = s.lastIndexOf(' ');

    // Requires a space that is neither the first nor the last character.
    if ((i > 0) && (i != s.length() - 1)) {
      final String postfix = s.substring(i + 1);

      if (!styleWords.contains(postfix))
        remove = s.substring(0, i + 0);
    }

    if (StringUtils4.isNotBlank(remove))
      result = findFont(remove, style);

    return result;
  }

  //
  // Methods
  //
  public final void ensureLoaded() {
    if ((fonts == null) && (loader == null)) {
      // Starts collection once. Later loadFonts calls wait for it instead of scanning again.
      loader = new ResourceCollector(sources);
      loader.runOnce();
    }
  }

  //
  // Properties
  //
  public final FontFile findDefault() {
    TextStyle[] families = loadFonts();

    // Returns the first family whose name resolves, or null when none does.
    for (int i = 0; i < families.length; i++) {
      FontFile font = lookup(families[i].getFamilyName(), 0);

      if (font != null)
        return font;
    }

    return null;
  }

  //
  // Accessors
  //
  public final PaintSource[] getSources() {
    // Returns a copy so callers cannot change the sources used by this finder.
    final PaintSource[] s = new PaintSource[sources.length];

    System.arraycopy(sources, 0, s, 0, sources.length);

    return s;
  }

  //
  // Operations
  //
  public final FontFile findByKey(final CipherSpec family, final int matchLevel) {
    if (!resolved.containsKey(family)) {
      final HashMap map = resolved;
      final Callback2[] fonts = strategies;
      String key = null;

      // Strategies are tried in order with style 0. The first key that resolves is remembered, and
      // null is remembered when none does, so each descriptor is resolved only once.
      for (int i = 0, len = fonts.length; i < len; i++) {
        key = fonts[i].resolve(family, loadFonts());

        if (lookup(key, 0) != null)
          break;

        key = null;
      }

      map.put(family, key);
    }

    return lookup((String) resolved.get(family), matchLevel);
  }
}
