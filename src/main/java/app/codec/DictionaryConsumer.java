package app.codec;

/**
 * Receives the map of structure tags to names that an HTML page handler fills while rendering.
 */
public interface DictionaryConsumer {
    void supply(ResourceDictionaryMap map);
}
