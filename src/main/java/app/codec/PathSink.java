/*
 * Target for path-building calls that take single x coordinates, arcs and a fill rule, and that
 * can report its current x.
 */
package app.codec;

public abstract interface PathSink
{
	abstract void lineTo(double x);
	abstract void moveTo(double x);
	abstract void addArc(AlignableBlock state, ContentFilter group, double x, double y, int precedingStepType);
	abstract double currentX();
	abstract void setFillRule(int rule);
}//PathSink
