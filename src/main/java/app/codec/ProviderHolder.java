package app.codec;

final class ProviderHolder extends AbstractHandle {

	/**
	 * Creates a holder for the given color.
	 * 
	 * @param color
	 *            fill color.
	 */
	public ProviderHolder(ArgbColor color) {
		// Built once; createNode returns this same record for every device context.
		this.provider = new ObjectHolder(color);
	}

	/**
	 * Create the shader node.
	 * 
	 * @param dc
	 *            The device context.
	 * @return The shader node.
	 */
	@Override
	public final ColorSpec createNode(DeviceContext dc) {
		return provider;
	}

	/**
	 * The shader.
	 */
	private ColorSpec provider;
}
