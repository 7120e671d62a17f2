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
    public final int peek() throws Exception {
        return text.peek();
    }

    @Override
    public final String readLine() throws Exception {
        return text.readLine();
    }

    @Override
    public final String readToEnd() throws Exception {
        return text.readToEnd();
    }

    @Override
    protected final void dispose() throws Exception {
        text.close();
    }
}
