package app.codec;

/**
 * Source of one Instruction, handed out by getToken.
 */
public interface ValueSupplier
{
	Instruction getToken();
}
