/*
 * Keeps an ordered list of entries, writes them as one byte stream padded to a 512-byte boundary,
 * and finds an entry by name. Entries point to each other through integer ids that are indexes
 * into the list. resolveLink maps an id to an entry, and find starts at index 0, moves to its
 * child, then searches sibling links through findNode.
 */
package app.codec;

import java.util.ArrayList;

final class ArchiveBuilder {
    private ArrayList nodes = new ArrayList();

    /**
     * Depth-first search that checks this entry's name, then the left branch, then the right, and
     * returns the first match. The visited set records sibling ids already entered, so a cycle in
     * the links ends the search instead of recursing forever.
     */
    private StructuredStorageEntry findNode(StructuredStorageEntry entry, String target, SparseArray2 visited) {
        if (StringUtils5.equalsNullSafe(entry.name, target)) { return entry; }

        StructuredStorageEntry sibling = resolveLink(entry, entry.leftSibling);
        if (sibling != null && visited.containsKey((int)(entry.leftSibling & 0xFFFFFFFFL)) == false) {
            visited.add((int)(entry.leftSibling & 0xFFFFFFFFL), null);
            StructuredStorageEntry found = findNode(sibling, target, visited);
            if (found != null) return found;
        }

        sibling = resolveLink(entry, entry.rightSibling);
        if (sibling != null && !visited.hasKey((int)(entry.rightSibling & 0xFFFFFFFFL))) {
            visited.add((int)(entry.rightSibling & 0xFFFFFFFFL), null);
            StructuredStorageEntry found = findNode(sibling, target, visited);
            if (found != null) return found;
        }

        return null;
    }

    final int size() {
        return nodes.size();
    }

    final void add(StructuredStorageEntry entry) {
        ArrayListUtil.addReturnIndex(nodes, entry);
    }

    final StructuredStorageEntry get(int index) {
        return (StructuredStorageEntry) nodes.get((int)(index & 0xFFFFFFFFL));
    }

    final ByteBuffer2 serialize() throws Exception {
        ByteBuffer2 stream = new ByteBuffer2();
        BinaryWriter writer = new BinaryWriter(stream, Charset2.getUnicode());

        for (int i = 0; (i & 0xFFFFFFFFL) < nodes.size(); i++) {
            get(i).writeEntry(writer);
        }

        // Pad with empty entries up to a 512-byte boundary
        StructuredStorageEntry emptyEntry = new StructuredStorageEntry();
        // Stops as soon as the length is a multiple of 512, so entries that already end on a
        // boundary get no padding.
        while (stream.getLength() % 512L != 0L) {
            emptyEntry.writeEntry(writer);
        }

        return stream;
    }

    final StructuredStorageEntry find(String target) {
        // Index 0 must exist; on an empty builder the list lookup throws.
        StructuredStorageEntry root = get(0);
        StructuredStorageEntry firstChild = resolveLink(root, root.childId);
        if (firstChild == null) return null;
        return findNode(firstChild, target, new SparseArray2());
    }

    // -1 marks a missing link; ids are treated as unsigned
    final StructuredStorageEntry resolveLink(StructuredStorageEntry entry, int id) {
        // Also returns null for a link pointing back to the entry itself, so callers can treat
        // null as no link.
        return (id == 0xFFFFFFFF || id < 0 || (long)id >= nodes.size() || entry == get(id))
                ? null
                : get(id);
    }
}
