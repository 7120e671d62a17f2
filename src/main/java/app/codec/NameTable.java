/*
 * Two-way registry between names and objects: register fills a name-to-object StringKeyMap and a
 * reverse HashMap, and lookup and nameOf read them, falling back to the caller's default when
 * nothing is found.
 */
package app.codec;

import java.util.HashMap;

public final class NameTable {
    private StringKeyMap store;
    private HashMap namesByObject;

    public final String nameOf(Object value, String defaultName) {
        String name = value != null ? (String) this.namesByObject.get(value) : null;
        return Defaults2.orStringDefault(name, defaultName);
    }

    public NameTable() {
        this.store = new StringKeyMap(true);
        this.namesByObject = new HashMap();
    }

    public final void register(String name, Object value) {
        this.store.add(name, value);
        // Registering one object under a second name overwrites this reverse entry, so nameOf
        // returns the latest name.
        this.namesByObject.put(value, name);
    }

    public final Object lookup(String name, Object defaultValue) {
        Object found = null;
        if (name != null) {
            Object value = this.store.get(name);
            if (!StringKeyMap.isNullValue(value)) {
                found = value;
            }
        }
        return Defaults2.orObjectDefault(found, defaultValue);
    }
}
