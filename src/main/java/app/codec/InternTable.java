package app.codec;

import java.util.HashMap;

/**
 * Names an XML reader hands out: a name put here is returned as the stored string whenever the
 * reader meets it.
 */
public final class InternTable {
    private final HashMap<String, String> names = new HashMap<>();

    public void put(String name, String value) {
        names.put(name, value);
    }

    /** The stored string for the name, or the name itself. */
    public String intern(String name) {
        if (name == null) {
            return null;
        }
        String stored = names.get(name);
        return stored != null ? stored : name;
    }
}
