/*
 * Maps character codes to LayoutBounds glyphs, with a list of IndexCallback providers that suggest
 * other glyph ids when a code has no direct entry. Glyphs enter through addGlyph, keyed by their
 * char code. findGlyph tries that key first, then asks each provider in registration order and
 * returns the first suggested id present in the map. getGlyphOrFallback and findGlyphById fall
 * back to a separately set fallback glyph, while findGlyph itself returns null on a miss.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

public final class FontLookup {
   private LayoutBounds fallbackGlyph;
   /**
    * Keyed by char code, yet findGlyph also looks provider-suggested ids up here, so those ids are
    * matched against char-code keys.
    */
   private IntHashMap glyphMap = new IntHashMap();
   private ArrayList providers;

   /**
    * Provider order matters: findGlyph gathers candidate ids in this order and the first registered
    * one wins. StandardCodeMap is added only on Unix-like, non-Android systems, and only when
    * noStandardCodes is false.
    */
   public FontLookup(boolean includeCharsets, boolean noStandardCodes) {
      this.providers = new ArrayList<>();
      if (includeCharsets) {
         ArrayListUtil.addReturnIndex(this.providers, new SymbolCharMap());
         ArrayListUtil.addReturnIndex(this.providers, new Windows1252Mapping());
         ArrayListUtil.addReturnIndex(this.providers, new PuaCp1252Charset());
      }

      // Added whatever the flags are, so the provider list is never empty.
      ArrayListUtil.addReturnIndex(this.providers, new SpaceCharWidths());
      if (!noStandardCodes && OperatingSystem.isUnixLike() && !OperatingSystem.isAndroid()) {
         ArrayListUtil.addReturnIndex(this.providers, new StandardCodeMap());
      }
   }

   public final LayoutBounds getFallbackGlyph() {
      return this.fallbackGlyph;
   }

   public final LayoutBounds findGlyph(int charCode) {
      LayoutBounds glyph = (LayoutBounds)this.glyphMap.get(charCode);
      if (glyph != null) {
         return glyph;
      } else {
         // A miss is not stored back into glyphMap, so the providers run again on every lookup of
         // that code.
         IntList candidates = new IntList();
         Iterator iterator = this.providers.iterator();

         while (iterator.hasNext()) {
            ((IndexCallback)iterator.next()).visit(charCode, candidates);
         }

         for (int i = 0; i < candidates.size(); i++) {
            LayoutBounds candidate = (LayoutBounds)this.glyphMap.get(candidates.get(i));
            if (candidate != null) {
               return candidate;
            }
         }

         return null;
      }
   }

   public final void setFallbackGlyph(LayoutBounds glyph) {
      this.fallbackGlyph = glyph;
   }

   public final Iterable getCharCodes() {
      return this.glyphMap.keySet();
   }

   /**
    * With useProviders false, only a direct char-code entry counts.
    */
   public final boolean hasGlyph(int charCode, boolean useProviders) {
      return (useProviders ? this.findGlyph(charCode) : (LayoutBounds)this.glyphMap.get(charCode)) != null;
   }

   /**
    * Matches on getGlyphId, whereas glyphMap is keyed by getCharCode. Falls back to fallbackGlyph, which may
    * be null.
    */
   public final LayoutBounds findGlyphById(int id) {
      // Linear scan over all entries; the first match in key iteration order wins.
      Iterator iterator = this.glyphMap.keySet().iterator();

      while (iterator.hasNext()) {
         LayoutBounds glyph = (LayoutBounds)this.glyphMap.get((Integer)iterator.next());
         if (glyph.getGlyphId() == id) {
            return glyph;
         }
      }

      return this.fallbackGlyph;
   }

   public final LayoutBounds getGlyphOrFallback(int charCode) {
      LayoutBounds glyph = this.findGlyph(charCode);
      return glyph != null ? glyph : this.fallbackGlyph;
   }

   public final void addGlyph(LayoutBounds bounds) {
      this.glyphMap.put(bounds.getCharCode(), bounds);
   }
}
