package app.codec;

import java.io.OutputStream;
import java.util.Objects;

public final class ByteStreamWriter extends ByteBuffer2 {
    private long count;
    private final OutputStream out;
  
    public ByteStreamWriter(OutputStream out) {
        Objects.requireNonNull(out, "OutputStream cannot be null");
        this.out = out;
    }
  
    /**
     * Copies the bytes written since the previous flush (from the position it saved; 0 at first)
     * to the output stream, then saves the current position for the next one.
     */
    @Override
    public final void flush() throws Exception {
        super.flush();
        try {
            long positionBackup = this.getPosition();
            this.setPosition(this.count);
            StreamCopier.copy(this, this.out);
            this.out.flush();
            this.count = positionBackup;
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
