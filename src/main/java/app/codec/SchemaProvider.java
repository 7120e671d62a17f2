package app.codec;

/** Provides a schema. */
interface SchemaProvider {
    /**
     * Package-private, so only types in app.codec can see it.
     */
    LogSink getSchema();
}
