/*
 * Callback run with a ResourceSaveEvent; its single method may throw any Exception.
 */
package app.codec;

public interface Callback {
    void accept(final ResourceSaveEvent p0) throws Exception;
}
