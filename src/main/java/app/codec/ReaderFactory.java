/*
 * Builds an ElementHandler from an emitter, settings, field writer and tagged value.
 */
package app.codec;

interface ReaderFactory {
    ElementHandler createReader(Emitter point, ExtendedSettings s, FieldWriter fw, GuidTaggedValue thg) throws Exception;
}
