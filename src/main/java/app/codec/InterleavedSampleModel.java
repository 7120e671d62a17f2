/*
 * Validates and derives interleaved pixel layouts. The constructor checks that the band offsets
 * fit within a pixel and that a row fits within the scanline stride. Both factory methods build
 * new instances through that same constructor, so every derived model passes the same checks. As
 * the calls here show, the constructor's parameters take, in order, data type, width, height,
 * pixel stride, scanline stride and band offsets.
 */
package app.codec;

public final class InterleavedSampleModel extends BaseSampleModel
{
    public InterleavedSampleModel(int thunk, int transform, int frameHeader, int samples, int bands, int[] offsets)
    {
        super(thunk, transform, frameHeader, samples, bands, offsets);
        // bandOffsets must hold at least one entry, or this index throws.
        int minOffset = this.bandOffsets[0];
        int maxOffset = this.bandOffsets[0];
        
        for (int band = 1; band < this.bandOffsets.length; ++band)
        {
            minOffset = Math.min(minOffset, this.bandOffsets[band]);
            maxOffset = Math.max(maxOffset, this.bandOffsets[band]);
        }
        
        // The spread is the largest offset minus the smallest; for example, offsets {2,0,1} give
        // 2.
        int offsetSpread = maxOffset - minOffset;
        
        if (offsetSpread > bands)
        {
            throw new IllegalArgumentException("Offsets between bands must be less than the scanline stride");
        }
        else if (transform * samples > bands)
        {
            throw new IllegalArgumentException("Pixel stride times width must be less than or equal to the scanline stride");
        }
        else if (samples < offsetSpread)
        {
            throw new IllegalArgumentException("Pixel stride must be greater than or equal to the offsets between bands");
        }
    }
    
    @Override
    public final PixelSource createCompatibleSampleModel(int width,int height)
    {
        // Make sure that when we create a new SampleModel, we
        // start the offsets with 0.
        int minOffset = this.bandOffsets[0];
        
        for (int band = 1; band < this.bandOffsets.length; band++)
        {
            if (this.bandOffsets[band] < minOffset)
            {
                minOffset = this.bandOffsets[band];
            }
        }
        
        int[] newOffsets;
        
        // Shifting by the minimum turns {3,4,5} into {0,1,2}. When the minimum is zero or
        // negative, this model's own array is passed on unchanged.
        if (minOffset > 0)
        {
            newOffsets = new int[this.bandOffsets.length];
            
            for (int band = 0; band < newOffsets.length; band++)
            {
                newOffsets[band] = (this.bandOffsets[band] - minOffset);
            }
        }
        else
        {
            newOffsets = this.bandOffsets;
        }
        
        // The new scanline stride is pixel stride times width, which is the smallest value the
        // constructor allows.
        return new InterleavedSampleModel(this.dataType, width, height, this.pixelStride, this.pixelStride * width, newOffsets);
    }
    
    @Override
    public final PixelSource createSubsetSampleModel(int[] bands)
    {
        // Create an offsets array for the subset model
        int[] subsetOffsets = new int[bands.length];
        
        for (int band = 0; band < bands.length; band++)
        {
            // Each entry of bands is an index into this model's offsets. An out-of-range index
            // throws, and a repeated index repeats its offset.
            subsetOffsets[band] = this.bandOffsets[bands[band]];
        }
        
        // A subset keeps the pixel stride and scanline stride of this model
        return new InterleavedSampleModel(this.dataType, this.width, this.height, this.pixelStride, this.scanlineStride, subsetOffsets);
    }
}
