/*
 * Single-method callback that receives a FieldWriter and may throw any exception.
 */
package app.codec;

interface ElementHandler {
    void handle(FieldWriter fieldWriter) throws Exception;
}
