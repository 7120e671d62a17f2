/*
 * Static image helpers: integer division that rounds up or down, checks that a sample model maps
 * bands to components one to one with no offsets, per-band bit masks for packed pixels, and checks
 * that sample bit sizes agree with the data type.
 */
package app.codec;

import java.io.IOException;

// Helpers for sample models, band masks and integer division.
public final class ImageDataUtils
{	
	/**
	 * With a positive divisor this rounds up for any sign: 7/2 gives 4, and -7/2 truncates toward
	 * zero to -3.
	 */
	public static int ceilDivPositive(int i, int divisor)
	{
		if(i > 0)
		{
			i += divisor - 1;
		}
		return i / divisor;
	}
	
	public static boolean isIdentity(ImageInfo data)
	{
		PixelSource model = data.getPixelSource();
		if(model instanceof BaseSampleModel)
		{
			BaseSampleModel sm= (BaseSampleModel)model;
			// A band count that differs from the component count fails at once, before the indices
			// are compared.
			if(sm.getNumBands() != sm.getNumComponents())
				return false;
			int[] indices= sm.getBandIndices();
			for(int i= 0; i < indices.length; ++i)
			{
				if(indices[i] != i)
					return false;
			}
			int[] offsets= sm.getBandOffsets();
			for(int i= 0; i < indices.length; ++i)
			{
				if(offsets[i] != 0)
					return false;
			}
		}
		else if(!ImageDataUtils.isPlainOneComponent (model))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * With a positive divisor this rounds down: -7/2 becomes -8/2 = -4, and 7/2 truncates to 3.
	 */
	public static int ceilDivNegative(int i, int divisor)
	{
		if(i < 0)
		{
			i -= divisor - 1;
		}
		return i / divisor;
	}
	
	public static boolean isPlainOneComponent(PixelSource sampleModel)
	{
		// Any model other than BaseSampleModel passes isIdentity only through this
		// single-component, stride-1, data-type-0 interleaved case.
		return
			sampleModel instanceof InterleavedSampleModel &&
			((InterleavedSampleModel)sampleModel).pixelStride == 1 &&
			sampleModel.getNumComponents() == 1 &&
			sampleModel.getDataType() == 0;
	}

	// @param _bits the bit counts of all bands.
	// @param band the band to build the mask for.
	// @return the mask of the band, shifted past all higher bands.
	public static int computeMask(int[] _bits, int band)
	{
		// Add the BITS of this band.
		int result = (1 << (_bits[band]))-1;
		// Add the BITS of any higher bands.
		for(int n=band+1; n<_bits.length; n++)
		{
			// Each higher band shifts the mask past its width. Bits {5,6,5} for band 0 give 0x1F
			// << 11 = 0xF800.
			result <<= _bits[n];
		}
		return result;
	}

	public static boolean isValidBitDepth(PixelSource source) throws IOException
	{
		// Get the bit depth by sample from the data type.
		int type= source.getDataType();
		
		int bits;
		
		// Code 0 is 8 bits, 1 and 2 are 16, 3 and 4 are 32, and 5 is 64. Other codes throw instead
		// of returning false.
		switch(type)
		{
		case 0: bits=  8; break;
		case 1:
		case 2: bits= 16; break;
		case 3:
		case 4: bits= 32; break;
		case 5: bits= 64; break;
		
		default: throw new IOException ("Unknown data type " + type); 
		}
		
		if(source instanceof  BaseSampleModel)
		{
			int components= source.getNumComponents();
			for(int i= 0; i < components; ++i)
			{
				int localBits= source.getBits(i);
				if(localBits != bits)
					return false;
			}
		}
		else if(source instanceof InterleavedSampleModel)
		{
			// With 8 bits, a stride of 2 passes and a stride of 3 fails.
			if(bits % ((InterleavedSampleModel)source).pixelStride != 0)
				return false;
		}
		else if(source instanceof PackedBitsModel)
		{
			int totalBits= 0;
			int components= source.getNumComponents();
			for(int i= 0; i < components; ++i)
				totalBits += source.getBits(i);
			// Packed components must fill the sample exactly, so 5+6+5 = 16 passes for a 16-bit
			// type.
			if(totalBits != bits)
				return false;
		}
		else
			return false;
		
		return true;
	}
	
	public static boolean isUniform(PixelSource source)
	{
		int[] bits= source.getSampleSizes();
		// An empty size array throws on bits[0].
		int count= bits[0];
		for(int i= 1; i < bits.length; ++i)
		{
			if(bits[i] != count)
				return false;
		}
		return true;
	}
	
	public static int sumSamples(PixelSource source)
	{
		int[] bits= source.getSampleSizes();
		int sum= 0;
		for(int i= 0; i < bits.length; ++i)
		{
			sum += bits[i];
		}
		return sum;
	}
	
	public static int ceilDivSigned(int i, int divisor)
	{
		i += 0;
		if(i < 0)
		{
			// This matches ceilDivNegative: -7 with divisor 2 becomes -8, giving -4.
			i += (1 - divisor);
		}
		return i / divisor;
	}
	
	public static int ceilDiv(int i, int divisor)
	{
		i += 0;
		if(i < 0)
		{
			i += (1 - divisor);
		}
		return i / divisor;
	}
	
	public static int getBitCode(int maxValue, boolean isSigned)
	{
		int result;
		// For example, 12 unsigned gives 1 and 12 signed gives 2, the same codes as the 16-bit
		// types in isValidBitDepth.
		if(maxValue <= 8)
			result = 0;
		else if(maxValue <= 16)
			result = isSigned ? 2 : 1;
		else
			result = 3;
		return result;
	}
}
