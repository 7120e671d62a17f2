/*
 * Builds a TaggedValue3 node from the stored index and ArgbColor, adding an origin taken from the
 * device context's window origin when its map mode is 2 and ArgbColor.transparent otherwise.
 */
package app.codec;

final class ColorFunctionFactory extends AbstractHandle {
    private int index;
    private ArgbColor colorSpace;

    public ColorFunctionFactory(int index, ArgbColor colorSpace) {
        this.index = index;
        this.colorSpace = colorSpace;
    }

    @Override
    public final ColorSpec createNode(DeviceContext ctx) {
        ArgbColor origin;
        if (ctx.getMapMode() == 2) {
            origin = ctx.getWindowOrgValue();
        } else {
            origin = ArgbColor.transparent;
        }
        return new TaggedValue3(index, colorSpace, origin);
    }
}
