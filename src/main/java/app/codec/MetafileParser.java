/*
 * Parses a metafile buffer and renders it to a shape tree, falling back to bitmap conversion when
 * vector output is not used. create picks a concrete parser from the reader's type code.
 * renderRecord chooses between the subclass's renderMetafile and MetafileConverter, and renderAt
 * scales the result to a requested size.
 */
package app.codec;

abstract class MetafileParser
{
	private MetafileReader input;
	ParserOptions context;

	protected MetafileParser(MetafileReader input, ParserOptions context)
	{
		this.context = context;
		this.input = input;
	}

	public static MetafileParser parse(byte[] metafileBuffer, ParserOptions context) throws Exception
	{
		MetafileReader input = new MetafileReader(metafileBuffer);
		return create(input, context);
	}

	public static MetafileParser create(MetafileReader input, ParserOptions context)
	{
		// Types 1 and 2 share one parser; any code outside 1 to 5 throws.
		switch (input.getType())
		{
		case 1:
		case 2:
			return new EmbeddedMetafileParser(input, context);
		case 3:
			return new EngineLoader(input, context);
		case 4:
			return new FpMultiplier(input, context);
		case 5:
			return new DualMetafileRenderer(input, context);
		}
		throw new IllegalStateException("Unknown metafile type.");
	}

	public final MetafileReader getInput()
	{
		return input;
	}

	/**
	 * Returns null when nothing was rendered. Otherwise appends a transform that maps the input
	 * bounds onto a rectangle of the given size at the origin, creating the transform holder first
	 * if it is absent.
	 */
	public final AttributedNode renderAt(long size, ParseOptions options) throws Exception
	{
		AttributedNode shapes = this.renderRecord(options);
		if (shapes == null)
			return null;
		if (shapes.getFirstPart() == null)
			shapes.setFirstPart(new AffineTransform());
		AffineTransform transform = AffineTransform.between(
				FloatRectangle.fromRect(this.input.getBounds()),
				new FloatRectangle(0L, size));
		shapes.getFirstPart().add(transform, 1);
		return shapes;
	}

	public AttributedNode renderRecord(ParseOptions options) throws Exception
	{
		// Outside the initial state the vector path is skipped and conversion runs directly.
		if (options.isInitialState())
		{
			AttributedNode shapes = this.renderMetafile(options);
			// The vector result is kept unless the context is enabled and the options report a
			// fresh state; in that case a warning is logged and conversion runs instead.
			if (!this.context.isEnabled() || !options.isFreshState())
				return shapes;

			this.context.getPolicy().log(1, 3,
				"Metafile cannot be correctly rendered as vector graphics. Fallback to bitmap rendering will be performed.");
		}
		return (new MetafileConverter(this.input, this.context)).process(false, options.isActive());
	}

	protected abstract AttributedNode renderMetafile(ParseOptions options) throws Exception;
}
