/*
 * Base for a type 0 PDF function: it checks the domain and range arrays when constructed, then
 * writes them and the function type ahead of the parent stream header.
 */
package app.codec;

abstract class DomainRangeFunction extends PdfContentStream
{
	private float[] domain;
	private float[] range;
	private int inputCount;
	private int outputCount;

	protected DomainRangeFunction(FormFieldContext writer, int inputCount, int outputCount, float[] domain, float[] range)
		throws Exception
	{
		super(writer);

		this.inputCount = inputCount;
		this.outputCount = outputCount;

		checkBounds(domain, inputCount);
		this.domain = domain;
		checkBounds(range, this.outputCount);
		this.range = range;
		
	}
	
	/**
	 * Arrays hold min/max pairs, and each of the first dim pairs needs min not above max; e.g.
	 * {0,1} passes for dim 1, while {1,0} throws.
	 */
	private static void checkBounds(float[] array, int dim)
	{
		if (array.length % dim != 0)
			throw new IllegalArgumentException("Incorrect array dimension.");

		for (int i = 0; i < dim; i++)
		{
			if (array[i * 2] > array[(i * 2) + 1])
				throw new IllegalArgumentException("Min is greater than Max.");
		}
	}

	@Override
	void writeHeader(PdfContentWriter writer) throws Exception 
	{
		writer.writeIntEntry("/FunctionType", 0);
		writer.writeFloatArrayEntry("/Domain", domain);
		writer.writeFloatArrayEntry("/Range", range);
		
		super.writeHeader(writer);
	}
}
