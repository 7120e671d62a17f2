/*
 * Wraps a RandomAccessFile as a ByteChannel: the constructor checks mode and access against
 * whether the file exists, opens it read-only or read-write, then truncates it or moves to its end
 * as the mode asks. Reads, writes, seeks and length changes all pass straight through to the one
 * RandomAccessFile, whose file pointer is the channel's position.
 */
package app.codec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A ByteChannel over a file on disk. mode: 1 create new (the file must not exist), 2 create or
 * truncate, 3 open (the file must exist), 4 open or create, 5 truncate (the file must exist),
 * 6 append. access: 1 read, 2 write, 3 read and write.
 */
public class FileStream extends ByteChannel {
    private final String path;
    private final RandomAccessFile file;
    private final boolean canRead;
    private final boolean canWrite;

    public FileStream(String path, int mode, int access) throws IOException {
        this.path = path;
        this.canRead = (access & 1) != 0;
        this.canWrite = (access & 2) != 0;
        File f = new File(path);
        // isFile is false for a directory, which therefore counts as absent.
        boolean exists = f.isFile();
        if ((mode == 1) && exists)
            throw new IOException("The file '" + path + "' already exists.");
        if ((mode == 3 || mode == 5) && !exists)
            throw new FileNotFoundException("Could not find file '" + path + "'.");
        // Without write access, only the open modes 3 and 4 pass.
        if (!this.canWrite && mode != 3 && mode != 4)
            throw new IllegalArgumentException("This file mode needs write access.");
        // Mode "rw" creates a missing file.
        this.file = new RandomAccessFile(f, this.canWrite ? "rw" : "r");
        // Append only positions at the end once; a later setPosition or skip can still move the
        // pointer.
        if (mode == 2 || mode == 5)
            this.file.setLength(0);
        else if (mode == 6)
            this.file.seek(this.file.length());
    }

    public final String getPath() {
        return this.path;
    }

    @Override
    public void close() throws IOException {
        this.file.close();
    }

    @Override
    public boolean isAtEnd() {
        return this.canWrite;
    }

    @Override
    public boolean isReady() {
        return this.canRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int n = this.file.read(buffer, offset, count);
        // End of file gives 0 here, not -1.
        return n < 0 ? 0 : n;
    }

    /** origin 0 counts from the start, 1 from the position, 2 from the end. */
    @Override
    public long skip(long offset, int origin) throws IOException {
        // Skipping from the end with offset -4 on a 100-byte file lands at 96.
        long base = origin == 0 ? 0 : origin == 1 ? this.file.getFilePointer() : this.file.length();
        this.file.seek(base + offset);
        return this.file.getFilePointer();
    }

    @Override
    public int readUnsigned() throws IOException {
        return this.file.read();
    }

    @Override
    public void setPosition(long value) throws IOException {
        this.file.seek(value);
    }

    /** Sets the file's length. */
    @Override
    public void setLength(long value) throws IOException {
        this.file.setLength(value);
    }

    @Override
    public void flush() throws IOException {
        // sync forces written data to the device; a read-only stream has nothing to sync.
        if (this.canWrite)
            this.file.getFD().sync();
    }

    @Override
    public long getLength() throws IOException {
        return this.file.length();
    }

    @Override
    public long getPosition() throws IOException {
        return this.file.getFilePointer();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        this.file.write(buffer, offset, count);
    }

    @Override
    public void writeByte(byte data) throws IOException {
        this.file.write(data);
    }
}
