/*
 * Seeks to the sample data, reads rows into the caller's buffer and rewrites each byte through a
 * shared table.
 */
package app.codec;

/**
 * Reads sample rows and maps every byte through a lookup table.
 */
public final class LookupTableFilter extends AbstractUnpacker
{
    private static byte[] lookupTable = BitOrder.REVERSED;
    /**
     * {@inheritDoc}
     */
    @Override
    public final void unpack(byte[] r, int offset, int numPixelComponents, int scanWidth) throws Exception
    {
		stream.setPosition(this.offset);
		// Row bytes are rounded up: a width of 10 with one component needs (10+7)/8 = 2 bytes.
		int paddedRow = (width * numPixelComponents + 7) / 8;
		// When the destination stride equals the row length, the whole image is read and mapped in
		// one pass. Otherwise the rows are placed scanWidth apart.
		if(paddedRow == scanWidth){
			int end = offset + (paddedRow * height);
			reader.readFully(r, offset, end - offset);
			while(offset < end){
				r[offset] =  lookupTable[r[offset] & 0xFF];
				++offset;
			}
			return;
        }
		
		for(int sampleRow = 0; sampleRow < height; ++sampleRow){
			int length = offset + paddedRow;
			reader.readFully(r, offset, paddedRow);
			for(int sampleCol = offset; sampleCol < length; ++sampleCol){
				r[sampleCol] =  lookupTable[r[sampleCol] & 0xFF];
			}
			offset += scanWidth;
		}
    }
}
