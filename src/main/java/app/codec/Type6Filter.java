/*
 * Image cropper that accepts only type 6 and passes its settings and the fixed value 7 upward.
 */
package app.codec;

final class Type6Filter extends ImageCropper {

    public Type6Filter(int compressionLevel, LogSink warningCallback) {
        super(compressionLevel, warningCallback, 7);
    }

    @Override
    final boolean isSupportedType(int type) {
        return type == 6;
    }
}
