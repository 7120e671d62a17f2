/*
 * Sends every written byte range through a newly set up BlockEncoder, which writes its output
 * straight to the wrapped channel using the size, scale and mode given at construction.
 */
package app.codec;

import java.util.Arrays;

final class ScaledByteFilter extends DelegatingStream 
{
	private int mode;
	private float scale;
	private int size;
	
	@Override public final void write(byte[] buffer, int offset, int length) throws Exception 
	{
		// Each call builds its own encoder and does not share encoder state with earlier writes.
		BlockEncoder encoder=new BlockEncoder();
		encoder.init();
		encoder.reset();
		encoder.begin();
		encoder.encode(Arrays.copyOfRange(buffer,offset,offset+length),size,scale,mode,super.getDelegate());
	}
	
	ScaledByteFilter(ByteChannel delegate,int size,float scale,int mode)
	{
		super(delegate);
		this.size=size;
		this.scale=scale;
		this.mode=mode;
	}
}
