/*
 * Exposes a font together with an underline flag, two colours and a metrics evaluator.
 */
package app.codec;

public abstract interface FontSource 
{
	abstract SizedFont
	getFont();
	
	abstract boolean
	isUnderlined();
	abstract ArgbColor
	getFillColor();
	public abstract ArgbColor
	getTextColor();
	
	public abstract DoubleEvaluator 
	getMetrics();
}
