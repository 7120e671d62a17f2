package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

public final class FontLookup {
   private LayoutBounds fallbackFont;
   private IntHashMap fontMap = new IntHashMap();
   private ArrayList providers;

   /**
    * Provider order matters: findFont gathers candidate ids in this order and the first registered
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

      ArrayListUtil.addReturnIndex(this.providers, new SpaceCharWidths());
      if (!noStandardCodes && OperatingSystem.isUnixLike() && !OperatingSystem.isAndroid()) {
         ArrayListUtil.addReturnIndex(this.providers, new StandardCodeMap());
      }
   }

   public final LayoutBounds getFallbackFont() {
      return this.fallbackFont;
   }

   /**
    * An exact id hit wins; otherwise the providers propose alternative ids. Returns null, not the
    * fallback, when nothing matches.
    */
   public final LayoutBounds findFont(int id) {
      LayoutBounds font = (LayoutBounds)this.fontMap.get(id);
      if (font != null) {
         return font;
      } else {
         IntList candidates = new IntList();
         Iterator iterator = this.providers.iterator();

         while (iterator.hasNext()) {
            ((IndexCallback)iterator.next()).visit(id, candidates);
         }

         for (int i = 0; i < candidates.size(); i++) {
            LayoutBounds candidate = (LayoutBounds)this.fontMap.get(candidates.get(i));
            if (candidate != null) {
               return candidate;
            }
         }

         return null;
      }
   }

   public final void setFallbackFont(LayoutBounds font) {
      this.fallbackFont = font;
   }

   public final Iterable getFonts() {
      return this.fontMap.keySet();
   }

   public final boolean hasFont(int id, boolean useProviders) {
      return (useProviders ? this.findFont(id) : (LayoutBounds)this.fontMap.get(id)) != null;
   }

   /**
    * Matches on getTop, whereas fontMap is keyed by getLeft. Falls back to fallbackFont, which may
    * be null.
    */
   public final LayoutBounds findFontById(int id) {
      Iterator iterator = this.fontMap.keySet().iterator();

      while (iterator.hasNext()) {
         LayoutBounds font = (LayoutBounds)this.fontMap.get((Integer)iterator.next());
         if (font.getTop() == id) {
            return font;
         }
      }

      return this.fallbackFont;
   }

   public final LayoutBounds getFontOrFallback(int id) {
      LayoutBounds font = this.findFont(id);
      return font != null ? font : this.fallbackFont;
   }

   public final void registerFont(LayoutBounds bounds) {
      this.fontMap.put(bounds.getLeft(), bounds);
   }
}
