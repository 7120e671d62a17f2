/*
 * Reads three ints from a picture decoder record in the stored order A, C, B. Before them come a
 * 6-byte skip, an ActionState header, one ignored int and a nested decode; the state value and the
 * position captured before the body are then passed to skipTo.
 */
package app.codec;

final class BitFields {
    private int fieldA;
    private int fieldB;
    private int fieldC;

    final int getFieldC() {
        return fieldC;
    }

    final int getFieldB() {
        return fieldB;
    }


    final int getFieldA() {
        return fieldA;
    }

    final void read(PictureDecoder decoder) throws Exception {
        decoder.skip(6);
        ActionState state = new ActionState();
        state.begin(decoder);
        int length = (int) decoder.getStream().getPosition();
        decoder.readInt();
        decoder.decodeNested(decoder);
        fieldA = decoder.readInt();
        fieldC = decoder.readInt();
        fieldB = decoder.readInt();
        decoder.skipTo((int) (state.getValue() & 0xFFFFFFFFL), length);
    }
}
