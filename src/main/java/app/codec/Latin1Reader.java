package app.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * A Reader for Latin-1 encoded data that can optionally map
 * C1 control characters.
 */
public final class Latin1Reader extends StreamReaderBase
{
	boolean mapC1Controls = false;
    int offset = 0;
    
	/**
	 * Constructor that takes in a buffer that already contains valid data.
	 */
    public Latin1Reader(BufferPool pool, InputStream in,
                        byte[] buffer, int start, int end,
                        boolean managedStream)
    {
        super(pool, in, buffer, start, end, managedStream);
    }

    @Override
    public final void enableC1Mapping(){
    	mapC1Controls=true;
    }

    
    /**
     * Main read method for Readers.
     *
     * @param cbuf Character buffer that contains the character read
     * @param start Offset to contain the start of the content to decode.
     * @param len Maximum number of characters to decode.
     *
     * @return Number of characters decoded, if any; or -1 to indicate
     *   end-of-input
     *
     * @throws IOException on decoding error or I/O error.
     */
    @Override
    public final int read(char[] cbuf, int start, int len)
        throws IOException
    {
        // The full bounds check runs only when this quick test fails.
        if (start < 0 || (start+len) > cbuf.length) {
            checkArrayBounds(cbuf, start, len);
        }

        // A null buffer means the input is closed, so -1 is returned.
        if (buffer == null) {
            return -1;
        }
        
        if (len <= 0) {
            return 0;
        }
        int inPtr = bufferPos;
        int available = bufferEnd - inPtr;
        if (available <= 0) {
        	// The field offset accumulates bytes from earlier fills, so reported positions count
        	// from the start of input.
        	offset += bufferEnd;
            available = loadMore();
            if (available <= 0) { // EOF
                // loadMore returning 0 counts as an unexpected end. Only a negative value ends
                // input normally.
                if (available == 0) {
                    throwUnexpectedEof();
                }
                closeInput();
                return -1;
            }
            inPtr = bufferPos;
        }
        // One byte yields one char, so at most the bytes in the buffer are decoded.
        if (len > available) {
            len = available;
        }

        byte[] raw = this.buffer;
        // This local shadows the offset field and counts chars written; this.offset still carries
        // the input position.
        int offset = 0;
        final int last = offset + len;

        if( mapC1Controls){
	        while (offset < last) {
	            char c=(char) (raw[inPtr++] & 0xFF);
            
	            // Bytes 0x7F to 0x9F: 0x85 becomes line feed, and every other byte in the range is
	            // reported.
	            if(c >=0x7F && c <=0x9F){
	            	if(c == 0x85) //nel
	            		c=10;
	            	else if(c >=0x7F) {
                        // inPtr has already advanced, so the position is one past the byte.
                        int ebcdicOffset = this.offset + inPtr;
	                    reportInvalidChar(c,ebcdicOffset, ebcdicOffset);
	                }
	            }
	            cbuf[start+offset++] = c;
	        }
        } else {
	        while (offset < last) {
	            cbuf[start+offset++] = (char) (raw[inPtr++] & 0xFF);
	        }
        }

        bufferPos = inPtr;
        return len;
    }
}
