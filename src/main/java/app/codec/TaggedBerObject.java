package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An application-specific tagged object written in BER with an indefinite length.
 */
public final class TaggedBerObject extends TaggedBytes {
    /**
     * Create an application-specific object from the BER encodings of the given objects.
     *
     * @param tagNo  the tag number for this object.
     * @param nodes2 the objects whose BER encodings make up the contents.
     */
    public TaggedBerObject(int tagNo, NodeList2 nodes2) {
        super(true, tagNo, toBytes(nodes2));
    }

    private static byte[] toBytes(NodeList2 nodes) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int i = 0;

        // Appends each node's BER encoding in list order. An IOException is rethrown unchecked and
        // carries the original message.
        while (i != nodes.size()) {
            try {
                stream.write(((AbstractEncodable) nodes.getItem(i)).getEncoded("BER"));
                ++i;
            } catch (IOException e) {
                throw new PdfWrappedException("malformed object: " + e, e);
            }
        }

        return stream.toByteArray();
    }

    @Override
    final void encode(DerWriter writer) throws IOException {
        // indefinite length, contents, then end-of-contents octets
        writer.writeTag(constructed ? '`' : '@', tagNo);
        writer.writeByte(128);
        writer.writeRaw(contents);
        writer.writeByte(0);
        writer.writeByte(0);
    }
}
