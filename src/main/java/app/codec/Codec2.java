/*
 * Declares encoding into a BinaryReader for a dimension count, and decoding packed longs plus a
 * palette into an AttributedNode.
 */
package app.codec;

/**
 * An encoder/decoder
 */
abstract class Codec2
{
	public abstract void encode(BinaryReader writer, int dimensions) throws Exception;

	public abstract AttributedNode decode(long[] packedData, ArgbColor[] pallete) throws Exception;
}
