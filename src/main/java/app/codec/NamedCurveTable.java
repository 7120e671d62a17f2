package app.codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A table of named curves by object identifier, each built on first use; FontFinder's tables
 * (CachedFontLookup, EmbeddedFontLookup, StandardFontLookup, ...) each fill one.
 */
final class NamedCurveTable {

    private final Map<String, LazyValue2> curves = new HashMap<>();

    void put(ObjectIdentifier oid, Supplier<CurveDetails> parameters) {
        curves.put(oid.getId(), new LazyValue2() {
            @Override
            protected CurveDetails createCache() {
                return parameters.get();
            }
        });
    }

    /**
     * The parameters of the curve with this identifier, or null when the table has none.
     */
    CurveDetails find(ObjectIdentifier oid) {
        LazyValue2 holder = curves.get(oid.getId());
        return holder == null ? null : holder.getCache();
    }
}
