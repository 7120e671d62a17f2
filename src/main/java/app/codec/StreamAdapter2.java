/*
 * Presents a ByteChannel as an InputStream, turning every channel exception except those in mark
 * and reset into an IOException that carries its message. mark stores the position and ignores
 * readLimit, and reset seeks back only after a mark, with failures in either ignored.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;

public final class StreamAdapter2 extends InputStream
{
	ByteChannel source;
	
    /**
     * -1 means no mark, so reset does nothing.
     */
    private long markedPosition = -1;

    public StreamAdapter2(ByteChannel channel) {
        this.source =  channel;
    }
  
    public final int available() throws IOException {
        try {
            // A remainder beyond Integer.MAX_VALUE wraps when cast to int.
            return (int)(source.getLength() - source.getPosition());
        }
        catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
    
    public final void close() throws IOException {
        try {
            source.close();
        }
        catch (Exception e) {
        	throw new IOException(e.getMessage());
        }
    }
    
    public final synchronized void mark(int readLimit)
    {
        try {
            markedPosition = source.getPosition();
        }
        catch (Exception e) {
            // ignore
        }
    }
    
    public final boolean markSupported()
    {
        return true;
    }
    
    public final int read() throws IOException
    {
        try {
            return source.readUnsigned();
        }
        catch (Exception e) {
        	throw new IOException(e.getMessage());
        }
    }
    
    public final synchronized void reset() throws IOException
    {
        if (markedPosition > -1)
            try {
                source.setPosition(markedPosition);
            }
            catch (Exception e) {
                // ignore
            }
    }
    
    public final long skip(long n) throws IOException        
    {
        try {
        long pos = source.getPosition();
        // Reports the distance actually moved, which may be less than n.
        return (source.seek(n, 1) - pos);
        }
        catch (Exception e) {
        	throw new IOException(e.getMessage());
        }
    }
    
    public final int read(byte[] array, int offset, int len) throws IOException
    {
        if (len == 0)
            return 0;
        
        try {
        	int readed = source.read(array, offset, len);
        	// A read of 0 bytes from the channel is reported as end of stream (-1).
        	return readed == 0 ? -1 : readed;
        }catch(Exception e){
        	throw new IOException(e.getMessage());
        }
    }
}
