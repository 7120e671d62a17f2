package app.codec;

/**
 * Supplies a font stream, style metrics as ArgbColor values and an outline evaluator.
 */
public abstract interface FontSource 
{
	abstract SizedFont
	openStream() throws Exception;
	
	abstract boolean
	isLoaded();
	abstract ArgbColor
	getBoldMetrics();
	public abstract ArgbColor
	getItalicMetrics();
	
	public abstract DoubleEvaluator 
	getOutline();
}
