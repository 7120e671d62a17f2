/*
 * Writes a code object by loading its data, cursor and size into an ImageStreamWriter built on the
 * same ScriptWriter, then emitting fixed tag and marker bytes interleaved with the header, trailer
 * and data sections in one set order.
 */
package app.codec;

final class CodeWriter
{
    private ScriptWriter writer;

    CodeWriter(ScriptWriter writer)
    {
        this.writer = writer;
    }

    final void writeCode(CloneableEvent code)
        throws Exception
    {
        ImageStreamWriter imageWriter = new ImageStreamWriter(this.writer);
        // Loading comes first so the header, trailer and data writes below have the code's bytes
        // to emit.
        imageWriter.load(code.getData(), code.getCursor(), code.getSize());
        writer.writeByteTagged((byte) 2);
        writer.writeTagByte((byte) 3);
        writer.writeByte((byte) 106);
        imageWriter.writeHeader();
        writer.writeByte((byte) -80);
        imageWriter.writeTrailer();
        writer.writeByte((byte) -79);
        imageWriter.writeData();
        writer.writeByte((byte) -78);
    }
}
