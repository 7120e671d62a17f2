/*
 * Builds a brush node through the inherited byte-based factory, then gives it four colours in
 * order: defaultMode, the writer's view origin, fallbackMode and the writer's window origin value.
 */
package app.codec;

final class FontModeFactory extends BytesSource {
	public static ArgbColor defaultMode;
	public static ArgbColor fallbackMode;

	static {
		defaultMode = ArgbColor.black;
		fallbackMode = ArgbColor.white;
	}

	public FontModeFactory(byte[] bytes) {
		super(bytes);
	}

	@Override
	public final ColorSpec createNode(DeviceContext writer) {
		BrushSpec node = (BrushSpec) super.createNode(writer);
		node.setColors(new ArgbColor[] { defaultMode, writer.getViewOrg(), fallbackMode, writer.getWindowOrgValue() });
		return node;
	}
}
