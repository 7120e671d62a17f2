package app.codec;

final class ByteBundle {
    byte b1;
    byte b2;
    byte[] rawData;

    /**
     * Writes only b1 and b2; rawData is not written.
     */
    final void writeTo(DataWriter out) throws Exception {
        out.writeByte(this.b1);
        out.writeByte(this.b2);
    }
}
