package app.codec;

/**
 * The EMF+ object table: the objects (brushes, pens, paths, regions, images, fonts, string
 * formats) defined by Object records, by their id 0 to 63.
 */
final class ComponentList2 {
    private final CryptoContext context;
    private final Object[] objects = new Object[64];

    ComponentList2(CryptoContext context) {
        this.context = context;
    }

    final Object get(int id) {
        return id >= 0 && id < objects.length ? objects[id] : null;
    }

    /** Stores an object under its id, closing the one it replaces. */
    final void put(int id, Object value) throws Exception {
        if (id < 0 || id >= objects.length) {
            return;
        }
        close(objects[id]);
        objects[id] = value;
    }

    final void closeAll() throws Exception {
        for (int i = 0; i < objects.length; i++) {
            close(objects[i]);
            objects[i] = null;
        }
    }

    private static void close(Object value) throws Exception {
        if (value instanceof BitSink) {
            ((BitSink) value).close();
        }
    }
}
