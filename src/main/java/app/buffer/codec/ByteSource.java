/*
 * Sequential byte input with a movable read position, implemented directly over a ByteBuffer by
 * ByteBufferReader and by ForwardingReader, which passes each call to another ByteSource.
 */
package app.buffer.codec;

import java.io.IOException;
import java.io.InputStream;

public interface ByteSource {
    /**
     * 读取一个字节
     */
    byte readByte() throws IOException;

    /**
     * 回滚读取位置到初始状态
     */
    void rewind() throws IOException;

    /**
     * 跳过count个字节
     */
    long skip(long count) throws IOException;

    /**
     * 当前读取位置
     */
    int readPosition();

    /**
     * 还剩多少字节未读
     */
    int remaining() throws IOException;

    InputStream asInputStream() throws IOException;

    int read(byte[] buffer, int offset, int len) throws IOException;
}
