/*
 * A linked term that writes a map built from the keys of itself and its completed descendants
 * while iterating its field values. writeRange adds those keys, writes the map once per value with
 * the modified flag, and then removes them again when the map came from the caller.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;

class MapOperationNode extends LinkedTerm {
    private boolean modified;
    private FieldValueIterator context;

    MapOperationNode(Object payload, ContextPair context) {
        super(payload);
        this.context = new FieldValueIterator(context);
    }

    // Mode 0 adds the resolved key, mode 1 removes it.
    private void updateMap(int mode, Object key, Map map) {
        switch (mode) {
            case 0:
                map.put(resolveKey(key, map), null);
                break;
            case 1:
                map.remove(resolveKey(key, map));
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Looks the key up once per link of the filter chain, so with two filters the key becomes
     * map.get(map.get(key)); with none it is returned unchanged.
     */
    private Object resolveKey(Object key, Map map) {
        ChainNode current;
        for (current = this.getFilter(); current != null; current = current.getFilter()) {
            key = map.get(key);
        }
        return key;
    }

    private void applyRecursive(int mode, ChainNode node, Map map) {
        this.updateMap(mode, node.getFirst(), map);
        if (!node.getFirst().equals(node.getSecond())) {
            this.updateMap(mode, node.getSecond(), map);
        }
        // Descendants contribute only when the node reports done; siblings are reached through
        // getParent, starting from the first child.
        if (node.isDone()) {
            for (ChainNode child = ((LinkedTerm) node).getFirstChild(); child != null; child = child.getParent()) {
                this.applyRecursive(mode, child, map);
            }
        }
    }

    final boolean isReady() {
        return this.context.isDone();
    }

    final NodeFactory getContext() {
        return this.context;
    }

    final Object getValue(Object key, Map map) {
        return map.get(this.resolveKey(key, map));
    }

    @Override
    final boolean isCompressed() {
        return this.modified;
    }

    final boolean isComplete() throws Exception {
        return this.context.advance();
    }

    @Override
    protected final void writeRange(FieldWriter writer, Object value, Object key, Map map) throws Exception {
        // Only a map given by the caller has its additions undone; a map created here is simply
        // dropped. The map is filled once, on the first value, and with no values nothing is added
        // or removed.
        boolean setup = map == null;
        boolean completed = false;
        for (Object item : this.context) {
            if(!completed){
                if(map == null){
                    map = new HashMap();
                }
                applyRecursive(0, this, map);
                completed = true;
            }
            writer.writeMapField(value, key, map, this.modified);
            visitChildren(writer, map);
        }
        writer.writeUnknown(value, key, this.modified);
        if(completed && !setup){
            applyRecursive(1, this, map);
        }
    }

    final void setModified(boolean arg) {
        this.modified = arg;
    }
}
