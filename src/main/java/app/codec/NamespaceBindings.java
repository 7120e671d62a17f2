package app.codec;

import java.util.ArrayList;

/**
 * Prefix-to-URI bindings declared in one element scope of the XML writer. A scope shares its
 * parent's bindings until it declares one itself, then works on a copy.
 */
public final class NamespaceBindings {
    /** Prefix and URI pairs, in declaration order. */
    private final ArrayList<String> pairs;

    private NamespaceBindings(ArrayList<String> pairs) {
        this.pairs = pairs;
    }

    public static NamespaceBindings create() {
        return new NamespaceBindings(new ArrayList<String>());
    }

    public NamespaceBindings copy() {
        return new NamespaceBindings(new ArrayList<String>(pairs));
    }

    /** Binds the prefix, replacing an earlier binding of it. */
    public void bind(String prefix, String uri) {
        for (int i = 0; i < pairs.size(); i += 2) {
            if (pairs.get(i).equals(prefix)) {
                pairs.set(i + 1, uri);
                return;
            }
        }
        pairs.add(prefix);
        pairs.add(uri);
    }

    public String findUri(String prefix) {
        for (int i = 0; i < pairs.size(); i += 2) {
            if (pairs.get(i).equals(prefix)) {
                return pairs.get(i + 1);
            }
        }
        return null;
    }

    /** The latest prefix bound to the URI, or null. */
    public String findPrefix(String uri) {
        for (int i = pairs.size() - 2; i >= 0; i -= 2) {
            if (pairs.get(i + 1).equals(uri)) {
                return pairs.get(i);
            }
        }
        return null;
    }

    /**
     * Makes up a prefix for the URI: prefixBase followed by the next number of sequence[0] that
     * is bound neither here nor in the parent context, binds it and returns it.
     */
    public String resolveName(String prefixBase, NamespaceResolver parent, String uri, int[] sequence) {
        while (true) {
            String prefix = prefixBase + sequence[0]++;
            if (findUri(prefix) == null && (parent == null || parent.getNamespaceURI(prefix) == null)) {
                bind(prefix, uri);
                return prefix;
            }
        }
    }
}
