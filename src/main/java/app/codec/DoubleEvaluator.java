/*
 * Computes a shape's width and letter spacing as double values.
 */
package app.codec;

public interface DoubleEvaluator
{
    double evaluateWidth(AbstractShape shape) throws Exception;
    double evaluateLetterSpacing(AbstractShape shape) throws Exception;
}
