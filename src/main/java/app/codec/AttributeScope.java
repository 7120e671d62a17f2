/*
 * Holds one level of attributes linked to an optional parent scope. hasAttribute walks from this
 * scope up through the parents, while toMap copies only this scope's own attributes into a new
 * HashMap, by index over the key collection.
 */
package app.codec;

import java.util.HashMap;

public final class AttributeScope {
    private AttributeScope parent;
    private DefaultFieldSetup attributes = new DefaultFieldSetup();

    public AttributeScope(AttributeScope attributeScope) {
        super();
        this.parent = attributeScope;
    }

    final DefaultFieldSetup getAttributes() {
        return this.attributes;
    }

    final boolean hasAttribute(String attributeName) {
        AttributeScope scope = this;
        // A null parent ends the chain, so a root scope checks only itself.
        while (scope != null) {
            if (scope.attributes.containsKey(attributeName)) {
                return true;
            }
            scope = scope.parent;
        }

        return false;
    }

    public final HashMap toMap() {
        HashMap result = new HashMap();

        int i = 0;
        while (i < this.attributes.keyCollection().size()) {
            Object key = this.attributes.keyAt(i);
            result.put(key, this.attributes.get(key));
            ++i;
        }

        return result;
    }
}
