/*
 * A handle whose createNode returns null for every context.
 */
package app.codec;

final class NullSignatureHandler extends AbstractHandle
{
	@Override
	public final ColorSpec createNode(final DeviceContext context)
	{
		return null;
	}
}
