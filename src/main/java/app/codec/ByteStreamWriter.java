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
     * Writes the position saved by the previous call, then saves this call's position for the next
     * one. The first call therefore writes 0.
     */
    @Override
    public final void execute() throws Exception {
        super.execute();
        try {
            long positionBackup = this.currentPosition();
            this.writeCount(this.count);
            StreamCopier.copy(this, this.out);
            this.out.flush();
            this.count = positionBackup;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
