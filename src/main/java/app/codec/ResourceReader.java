package app.codec;

/**
 * A text reader over the rest of a byte stream, decoded with a code page. A leading byte order
 * mark is dropped, as a stream reader does.
 */
final class ResourceReader extends AbstractTask {
    private StringLineReader text;

    ResourceReader(ByteChannel stream, Charset2 codePage) throws Exception {
        byte[] bytes = StreamUtils2.readAllBytes(stream);
        String decoded = codePage.decodeRange(bytes, 0, bytes.length);
        if (decoded.length() > 0 && decoded.charAt(0) == '\uFEFF') {
            decoded = decoded.substring(1);
        }
        this.text = new StringLineReader(decoded);
    }

    @Override
    public final int count() throws Exception {
        return text.count();
    }

    @Override
    public final String readName() throws Exception {
        return text.readName();
    }

    @Override
    public final String readLabel() throws Exception {
        return text.readLabel();
    }

    @Override
    protected final void prepare() throws Exception {
        text.execute();
    }
}
