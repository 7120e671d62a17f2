/*
 * Collects content in an in-memory buffer through its own ScriptWriter, then writes it into
 * another writer as a named, length-prefixed block. writeHeader emits only the name and two tag
 * bytes. writeOnce emits the full block at most once per instance, so content must go through
 * getWriter before that call.
 */
package app.codec;

class FontTableWriter {
    private ByteBuffer2 counter = new ByteBuffer2();
    private ScriptWriter       writer;
    private boolean         written;
    private String name;

    FontTableWriter(String name) throws Exception {
        this.writer = new ScriptWriter(this.counter);
        this.name = name;
    }

    final String getName() { return this.name; }

    final void writeHeader(ScriptWriter gw) throws Exception {
        gw.writeStringAttr(this.name);
        gw.writeTagByte((byte)139);
        gw.writeByte((byte)94);
    }

    final ScriptWriter getWriter() { return this.writer; }

    /**
     * The flag is set only after writeBody returns, so a write that throws leaves the block open
     * to another attempt.
     */
    final void writeOnce(ScriptWriter gw) throws Exception {
        if (this.written) {
            return;
        }
        writeBody(gw);
        this.written = true;
    }

    void writeBody(ScriptWriter gw) throws Exception {
        gw.writeStringAttr(this.name);
        gw.writeTagByte((byte)139);
        gw.writeByte((byte)91);
        // The buffer size is read as unsigned and 16 is added before narrowing to int, so a
        // 100-byte buffer writes 116.
        gw.writeIntAttr((int)(((int)this.counter.size() & 0xffffffffL) + 16L));
        gw.writeTagByte((byte)140);
        gw.writeByte((byte)92);
        gw.writeData(this.counter);
        gw.writeByte((byte)93);
    }

}
