/*
 * Maps one AlgorithmIdentifier to another through a single apply method.
 */
package app.codec;

public interface Transformer {
    AlgorithmIdentifier apply(AlgorithmIdentifier algorithmIdentifier);
}
