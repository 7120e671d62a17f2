package app.codec;

/**
 * Two callbacks with no arguments or results; implementations act through side effects only.
 */
interface ShapeObserver {
    /** Called by an ObserverHost when its transform changes. */
    void clearAnnotationStream();

    /** Called by a CachedShape when its clip shape changes. */
    void clearPageStream();
}
