/*
 * Indexes fonts by their style flags and returns the closest match for a requested style. When two
 * fonts share the same flags, the later one in iteration order replaces the earlier.
 */
package app.codec;

import java.util.Iterator;

final class FallbackLookup {
    private IntHashMap index;
    private String name;

    FallbackLookup(String name, Iterable fonts) {
        this.name = name;
        this.index = new IntHashMap();
        Iterator iterator = fonts.iterator();

        while (iterator.hasNext()) {
            FontFile font = (FontFile) iterator.next();
            this.index.put(font.getStyleFlags(), font);
        }

    }

    // Tries the exact style, then drops single style bits, then the plain style, then any entry.
    final FontFile lookup(int style) {
        FontFile font;
        if ((font = (FontFile) this.index.get(style)) != null) {
            return font;
        } else if ((font = (FontFile) this.index.get(style & -5)) != null) {
            return font;
        } else if ((font = (FontFile) this.index.get(style & -9)) != null) {
            return font;
        } else if ((font = (FontFile) this.index.get(style & -3)) != null) {
            return font;
        } else if ((font = (FontFile) this.index.get(style & -2)) != null) {
            return font;
        } else if ((font = (FontFile) this.index.get(0)) != null) {
            return font;
        } else {
            // If nothing matched, the first key in the key set's iteration order is used. If the
            // index is empty, the result is null.
            Iterator iterator = this.index.keySet().iterator();
            return iterator.hasNext() ? (FontFile) this.index.get(((Integer) iterator.next()).intValue()) : null;
        }
    }
}
