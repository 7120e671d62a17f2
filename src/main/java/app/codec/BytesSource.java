/*
 * Wraps a byte array and, on each createNode call, builds a BrushSpec over it from offset 0 and
 * passes that node the context's window scale.
 */
package app.codec;

class BytesSource extends AbstractHandle {
    private byte[] data;

    public BytesSource(byte[] data) {
        this.data = data;
    }

    @Override
    public ColorSpec createNode(DeviceContext context) {
        BrushSpec node = new BrushSpec(data, 0);
        node.setChildren(context.getWindowScale());
        return node;
    }
}
