package app.codec;

final class ByteBundle {
    byte first;
    byte second;
    byte[] data;

    /**
     * Writes only first and second; data is not written.
     */
    final void writeTo(DataWriter out) throws Exception {
        out.writeByte(this.first);
        out.writeByte(this.second);
    }
}
