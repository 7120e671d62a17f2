package app.codec;

/**
 * Source of one ShapeNode, handed out by getToken.
 */
public interface ValueSupplier
{
	ShapeNode getToken();
}
