package app.codec;

import java.io.InputStream;
import java.util.Map;

/**
 * A template tag inserting a referenced document: the expression gives a document of the
 * writer's own class, its bytes, a stream or a file name, which the writer puts in the tag's place.
 */
final class ReferenceNode extends ChainNode {
    private final ValueProvider source;

    ReferenceNode(Object start, Object end, ValueProvider source, Class documentClass) {
        super(start, end);
        Class type = source.getType();
        if (type != byte[].class && type != String.class && !InputStream.class.isAssignableFrom(type)
                && !ByteChannel.class.isAssignableFrom(type) && (documentClass == null || !documentClass.isAssignableFrom(type))
                && type != Object.class) {
            throw new ColorFormatException(StringUtils5.format(
                    "An expression providing a document should return a byte array, a string, a stream or an instance of type '{0}'.",
                    documentClass));
        }
        this.source = source;
    }

    @Override
    protected void writeRange(FieldWriter writer, Object start, Object end, Map scope) throws Exception {
        writer.writeValue(start, end, source.evaluate());
    }
}
