package app.codec;

/**
 * Plays EMF+ Object records: decodes the object the record defines (brush, pen, path, region,
 * image, font, string format) and stores it in the object table under its id.
 */
final class StateStack {
    private final CryptoContext context;

    StateStack(CryptoContext context) {
        this.context = context;
    }

    /** Decodes the current Object record into the object table. */
    final void restore() throws Exception {
        ScalarHelper.Flags flags = context.getScalarHelper().getBody();
        int id = flags.readBits(8, 15);
        int objectType = flags.readBits(1, 7);
        int dataSize = (int) context.getScalarHelper().remaining() - 12;
        PictureDecoder2 decoder = new PictureDecoder2(context.getParams().getInput(), context);
        context.getObjects().put(id, decoder.readRecord(objectType, dataSize));
    }
}
