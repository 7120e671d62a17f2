package app.codec;

/**
 * Receives the warnings raised while an image is decoded.
 */
interface DecodeListener {
    void addAnnotation(int code, String message);
}
