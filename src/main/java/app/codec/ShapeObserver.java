package app.codec;

/**
 * Two callbacks with no arguments or results; implementations act through side effects only.
 */
interface ShapeObserver {
    void open();

    void finish();
}
