/*
 * Maps an algorithm identifier to an output sink, failing with ExpressionException.
 */
package app.codec;

public interface Resolver3
{
    OutputSink resolve(AlgorithmIdentifier id) throws ExpressionException;
}
