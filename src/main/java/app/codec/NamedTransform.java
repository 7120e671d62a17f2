package app.codec;

// A named source together with the transform it is drawn with.
final class NamedTransform implements Labeled
{
	private String key;
	private StreamFilter source;

	// Constructor
	//
	private NamedTransform(String name, StreamFilter value)
	{
		this.key = name;
		this.source = value;
	}
	
	/**
	 * Creates a named transform with an image and a matrix.
	 *
	 * @param context the resource source
	 * @param name the identifier
	 * @param data the image to add to the resources
	 * @throws Exception
	 */
	public static NamedTransform create(FormFieldContext context, String name, TaggedValue3 data) throws Exception
	{		
		// No fill is passed, so the matrix depends on the context alone.
		final AffineTransform matrix = buildMatrix(null, context);
		final ImageContent value = new ImageContent(context, data, matrix);
		return new NamedTransform (name, value);
	}
	
	// Creation
	//
	/** Create a matrix based on an image. */
	private static AffineTransform buildMatrix(ColorSpec fill, FormFieldContext context)
	{
		// Get the image element
		//
		final BrushSpec image = Adapters.convert(fill, BrushSpec.class);
		if(image != null)
		{
			// Get the image matrix
			//
			final AffineTransform matrix = image.getChildren().copy();
			// The copied image transform is placed on the layer of the writer's owner before use.
			matrix.concatenate(context.getWriter().getState().getMatrix(), 1);
			return matrix;
		}
		else
		{
			// With no image, this is a uniform scale of one pixel in points, with no skew or
			// translation.
			final float adjustment = (float)UnitConverter.pixelsToPoints(1);
			return new AffineTransform(adjustment, 0, 0, adjustment, 0, 0);
		}
	}	
	
	public static NamedTransform createWithOptions(FormFieldContext context, String name, BrushSpec fill, FloatRectangle clip )throws Exception
	{
		final AffineTransform matrix = buildMatrix(fill, context);
		final TextureBrush surface = new TextureBrush (context, fill, clip, matrix);
		return new NamedTransform (name, surface);
	}	
	
	public static NamedTransform createFromItem(FormFieldContext context, String name, BorderedRectangle shape) throws Exception
	{		
		final AffineTransform matrix = buildMatrix (shape, context);
		final ShadingPattern pattern = new ShadingPattern (context, shape, matrix);
		return new NamedTransform (name, pattern);
	}	

	// Labeled
	//
	@Override
	public final String getName()
	{
		// The name comes from the wrapped source, while the key given at creation is what getValue
		// returns.
		return source.getName ();
	}
	
	@Override
	public final String getValue()
	{
		return key;
	}

	// Use
	//
	/** Does this matrix use the source. */
	public final boolean matches(ColorSpec source, FormFieldContext context)
	{
		// The matrix is rebuilt for the candidate with the same rule used at creation, so equal
		// inputs compare alike.
		final AffineTransform target = buildMatrix(source, context);
		return this.source.accepts (source, target);
	}

	/** Writes the source to the recipient. */
	public final void apply(Codec recipient) throws Exception
	{
		source.write(recipient);
	}
}
