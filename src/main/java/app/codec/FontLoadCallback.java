/*
 * Receives font-load progress, font bytes for each category and a final channel result.
 */
package app.codec;

interface FontLoadCallback {
    void onProgress(int pct);
    void onFontBytes(String category, byte[] bytes);
    void onResult(ByteChannel channel) throws Exception;
}
