package app.codec;

/**
 * A text reader over the rest of a byte stream, decoded with a code page.
 */
final class ResourceReader extends AbstractTask {
    private StringLineReader text;

    ResourceReader(ByteChannel stream, Charset2 codePage) throws Exception {
        byte[] bytes = StreamUtils2.readAllBytes(stream);
        this.text = new StringLineReader(codePage.decodeRange(bytes, 0, bytes.length));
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
