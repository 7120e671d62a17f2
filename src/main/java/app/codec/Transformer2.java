/*
 * A single-method interface that maps one AlgorithmIdentifier to another.
 */
package app.codec;

public interface Transformer2 {
	AlgorithmIdentifier transform(AlgorithmIdentifier i);
}
