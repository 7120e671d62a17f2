/*
 * ValueCodec that reports the constructor's value as its encoded length whatever the argument,
 * reports a size of zero and writes nothing.
 */
package app.codec;

final class FixedIntSource extends ValueCodec {
    private int value;

    public FixedIntSource(int i) {
        this.value = i;
    }

    @Override
    public final int encodedLength(int i) {
        return this.value;
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final void write(CffWriteContext cffWriteContext) {
    }
}
