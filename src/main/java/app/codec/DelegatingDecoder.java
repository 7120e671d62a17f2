package app.codec;

final class DelegatingDecoder
extends ByteDecoder {
    private Charset2 codePage;

    public DelegatingDecoder(Charset2 codePage) {
        this.codePage = codePage;
    }

    @Override
    public final String decode(byte[] bytes) {
        return this.codePage.decodeAll(bytes);
    }

    @Override
    public final int encodedLength(int codePoint) {
        // The number of bytes the code page encodes this single code point to.
        String source = CodePoints.codePointToString(codePoint);
        return this.codePage.encodeString(source).length;
    }

    @Override
    public final String decodeLenient(byte[] bytes) {
        // Lenient decoding is identical to strict decoding here.
        return this.decode(bytes);
    }
}
