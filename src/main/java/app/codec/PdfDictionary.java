package app.codec;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small PDF dictionary of names to values (both as PDF text), kept in insertion order, for
 * marked-content property lists.
 */
final class PdfDictionary implements Iterable<Map.Entry<String, String>> {
    private final LinkedHashMap<String, String> entries = new LinkedHashMap<>();

    final void put(String key, String value) {
        entries.put(key, value);
    }

    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        return entries.entrySet().iterator();
    }
}
