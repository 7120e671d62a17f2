package app.codec;

/**
 * Something holding a resource that is released by close().
 */
public interface BitSink {
    void close() throws Exception;
}
