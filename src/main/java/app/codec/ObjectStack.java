package app.codec;

import java.util.ArrayList;

/**
 * The canvas states saved by EMF+ Save and BeginContainer records, each under its id.
 */
final class ObjectStack {
    private final ArrayList<StreamHolder2> entries = new ArrayList<StreamHolder2>();

    final void push(StreamHolder2 entry) {
        entries.add(entry);
    }

    /**
     * Removes and returns the entry with the id, dropping (and closing) the ones saved after it;
     * null when there is none.
     */
    final StreamHolder2 find(int id) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).getIndex() == id) {
                while (entries.size() > i + 1) {
                    entries.remove(entries.size() - 1).close();
                }
                return entries.remove(i);
            }
        }
        return null;
    }
}
