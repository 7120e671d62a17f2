/*
 * Writes primitive values and arrays to a ByteChannel in a byte order fixed at construction.
 * Single values go through one delegate, chosen once: a DataWriter for big-endian or a
 * BinaryWriter otherwise, and the other delegate stays null. The array methods lay out the bytes
 * themselves in a temporary buffer and give it to the channel in one write. seek, setPosition and
 * size act directly on that same channel.
 */
package app.codec;

import java.io.IOException;
import java.nio.ByteOrder;

public class EndianDataWriter 
{

	protected final ByteChannel sink;
	protected final ByteOrder byteOrder;
	protected BinaryWriter littleEndianOut;
	protected DataWriter bigEndianOut;
	/**
	 * Holds the result of the order check. Single-value writes branch on this flag, while array
	 * writes compare byteOrder directly, and the two agree.
	 */
	private final boolean bigEndian;
	public EndianDataWriter(java.nio.ByteOrder order, ByteChannel fs ) throws Exception
	{
		this.byteOrder =   order ;
	  if(order == ByteOrder.BIG_ENDIAN)
	  {
		  this.bigEndianOut = new DataWriter(fs);	     
	  }else {
		this.littleEndianOut = new BinaryWriter(fs);
	  }
	  this.bigEndian = order == ByteOrder.BIG_ENDIAN;
	  this.sink = fs;
		
		
	}
	
	/**
	 * Checked exceptions from the channel are rethrown unchecked, so callers need no throws
	 * clause.
	 */
	public final void flush()
	{
		try {
			sink.flush();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}
	public final ByteChannel getSink()
	{
		return sink;
		
	}
	public final void writeBytes( byte[] c ) throws Exception
	{
		if(bigEndian)
		{
			bigEndianOut.writeBytes(c);
		}else {
			littleEndianOut.writeBytes(c);
		}
	}
	public final void writeChars( char[] c, int len ) throws Exception
	{
	// Only the first len elements, from index zero, are written. A negative len or one larger than
	// the array throws before anything is written, and len 0 writes an empty buffer.
	if(len <0 || len+0 > c.length || len+0 < 0  )
     throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > c.length!");  
		
		// Two bytes per char: for example 'A' (0x0041) becomes 00 41 big-endian and 41 00
		// otherwise.
		int seek = len*2;
		byte[] buffer = new byte[seek];
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			int pos = 0;
			for(int i=0; i<len; i++)
			{
	            int v = c[i+0];
	            buffer[pos++] = (byte)(v >>> 8);
	            buffer[pos++] = (byte)(v >>> 0);
			}
		}else {
			int pos = 0;
			for(int i=0; i<len; i++)
			{
	            int v = c[i+0];
	            buffer[pos++] = (byte)(v >>> 0);
	            buffer[pos++] = (byte)(v >>> 8);
			}
			
		}
		// One channel write per call, going around the delegate writers.
		sink.write(buffer, 0, seek);
		
		
		
		
	}
	
	public final void writeShorts( short[] s, int len ) throws Exception
	{
		
	// Same bounds rule as writeChars: the first len shorts from index zero, and a bad len throws
	// before any output.
	if(len <0 || len+0 > s.length || len+0 < 0  )
    throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > s.length!");  
		int seek = len*2;
		byte[] buffer = new byte[seek];
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			int pos = 0;
			for(int i=0; i<len; i++)
			{
	            int v = s[i+0];
	            buffer[pos++] = (byte)(v >>> 8);
	            buffer[pos++] = (byte)(v >>> 0);
			}
		}else {
			int pos = 0;
			for(int i=0; i<len; i++)
			{
	            int v = s[i+0];
	            buffer[pos++] = (byte)(v >>> 0);
	            buffer[pos++] = (byte)(v >>> 8);
			}
			
		}
		sink.write(buffer, 0, seek);
		
		
		
		
		
	}
	
	
	public final void writeInts( int[] i, int len ) throws Exception
	{
		
		if(len <0 || len+0 > i.length || len+0 < 0  )
        throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > i.length!");  
		
		// Four bytes per int: for example 0x01020304 becomes 01 02 03 04 big-endian and 04 03 02
		// 01 otherwise.
		int seek = len*4;
		byte[] buffer = new byte[seek];
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			int pos = 0;
			for(int q=0; q<len; q++)
			{
	            int v = i[q+0];
	            buffer[pos++] = (byte)(v >>> 24);
	            buffer[pos++] = (byte)(v >>> 16);
	            buffer[pos++] = (byte)(v >>> 8);
	            buffer[pos++] = (byte)(v >>> 0);
			}
		}else {
			int pos = 0;
			for(int q=0; q<len; q++)
			{
	            int v = i[q+0];
	            buffer[pos++] = (byte)(v >>> 0);
	            buffer[pos++] = (byte)(v >>> 8);
	            buffer[pos++] = (byte)(v >>> 16);
	            buffer[pos++] = (byte)(v >>> 24);
			}
			
		}
		sink.write(buffer, 0, seek);
		
		
		
	}
	
	public final void writeFloats( float[] f, int len ) throws Exception
	{
		
	if(len <0 || len+0 > f.length || len+0 < 0  )
    throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > f.length!");  
		
		int seek = len*4;
		byte[] buffer = new byte[seek];
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			int pos = 0;
			for(int q=0; q<len; q++)
			{
	            // floatToIntBits maps every NaN to one canonical bit pattern, so NaN payloads are
	            // not kept.
	            int v = Float.floatToIntBits(f[q+0]) ;
	            buffer[pos++] = (byte)(v >>> 24);
	            buffer[pos++] = (byte)(v >>> 16);
	            buffer[pos++] = (byte)(v >>> 8);
	            buffer[pos++] = (byte)(v >>> 0);
			}
		}else {
			int pos = 0;
			for(int q=0; q<len; q++)
			{
	            int v = Float.floatToIntBits(f[q+0]);
	            buffer[pos++] = (byte)(v >>> 0);
	            buffer[pos++] = (byte)(v >>> 8);
	            buffer[pos++] = (byte)(v >>> 16);
	            buffer[pos++] = (byte)(v >>> 24);
			}
			
		}
		sink.write(buffer, 0, seek);
		
		
		
		
		
	
	}
	
	public final void writeDoubles( double[] d, int len) throws Exception
	{
	if(len <0 || len+0 > d.length || len+0 < 0  )
     throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > d.length!");  
		
		int seek = len*8;
		byte[] buffer = new byte[seek];
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			int pos = 0;
			for(int q=0; q<len; q++)
			{
	            // Eight bytes per value via doubleToLongBits, which likewise collapses all NaNs to
	            // one pattern.
	            long v = Double.doubleToLongBits(d[q+0]);
	            buffer[pos++] = (byte)(v >>> 56);
	            buffer[pos++] = (byte)(v >>> 48);
	            buffer[pos++] = (byte)(v >>> 40);
	            buffer[pos++] = (byte)(v >>> 32);
	            buffer[pos++] = (byte)(v >>> 24);
	            buffer[pos++] = (byte)(v >>> 16);
	            buffer[pos++] = (byte)(v >>> 8);
	            buffer[pos++] = (byte)(v >>> 0);
			}
		}else {
			int pos = 0;
			for(int q=0; q<len; q++)
			{
	            long v = Double.doubleToLongBits(d[q+0]);
	            buffer[pos++] = (byte)(v >>> 0);
	            buffer[pos++] = (byte)(v >>> 8);
	            buffer[pos++] = (byte)(v >>> 16);
	            buffer[pos++] = (byte)(v >>> 24);
	            buffer[pos++] = (byte)(v >>> 32);
	            buffer[pos++] = (byte)(v >>> 40);
	            buffer[pos++] = (byte)(v >>> 48);
	            buffer[pos++] = (byte)(v >>> 56);
			}
			
		}
		sink.write(buffer, 0, seek);
	}
	
	public final void writeInt( int value ) throws Exception
	{
		if(bigEndian)
		{
			// Only the delegate matching the order was created, so the flag decides which one is
			// called.
			bigEndianOut.writeIntBE(value);
		}else {
			littleEndianOut.writeIntLE(value);
		}
		
	}
	
	/**
	 * seek and setPosition do the same thing: both move the shared channel, so later writes by
	 * either route start there.
	 */
	public final void seek( long value ) throws Exception
	{
		sink.setPosition(value);
		
	}
	
	public final int size() throws Exception
	{
		// Reports the channel's current position narrowed to int, not a separately kept byte
		// count.
		return (int) sink.getPosition();
	}
	
	public final void writeByte( int value) throws Exception
	{
		if(bigEndian){
			bigEndianOut.writeByte((byte)value);
		}else {
			littleEndianOut.writeByte((byte)value);

		}
	}
	
	public final void writeShort( int value ) throws Exception
	{
		if(bigEndian)
		{
			bigEndianOut.writeShortBE(value);
		}else {
			// The little-endian path narrows the value to short first, while the big-endian writer
			// takes the int unchanged.
			littleEndianOut.writeShortLE((short)value);
		}
		
	}
	public final void setPosition( long value ) throws Exception
	{
		sink.setPosition(value);
		
	}
	public final void writeRange( byte[] src, int offset, int size) throws IOException
	{
		try {
			// Raw bytes are copied with no byte-order handling, and any failure is wrapped in an
			// IOException.
			sink.write(src, offset, size);
		} catch (Exception e) {
			throw new java.io.IOException(e);
		}
	}
}
