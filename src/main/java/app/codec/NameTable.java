package app.codec;

import java.util.HashMap;

/**
 * Two-way registry mapping names to objects and objects back to names.
 */
public final class NameTable {
    private StringKeyMap store;
    private HashMap namesByObject;

    public final String nameOf(Object obj, String str) {
        // A null object or an unregistered one yields the given default.
        String str2 = obj != null ? (String) this.namesByObject.get(obj) : null;
        return Defaults2.orStringDefault(str2, str);
    }

    public NameTable() {
        this.store = new StringKeyMap(true);
        this.namesByObject = new HashMap();
    }

    public final void register(String str, Object obj) {
        this.store.add(str, obj);
        // Registering the same object again replaces its reverse name.
        this.namesByObject.put(obj, str);
    }

    public final Object lookup(String str, Object obj) {
        Object obj2 = null;
        if (str != null) {
            Object value = this.store.get(str);
            // A stored null marker counts as absent, so the default is returned.
            if (!StringKeyMap.isNullValue(value)) {
                obj2 = value;
            }
        }
        return Defaults2.orObjectDefault(obj2, obj);
    }
}
