package app.codec;

/**
 * Attributes of an element being read, to which declared defaults are added.
 */
public interface AttributeSink {
    boolean contains(String name);

    void put(String name, Object value);
}
