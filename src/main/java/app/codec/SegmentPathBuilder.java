/*
 * Reads pairs of slot indices in encode, then in decode turns each pair's packed values and colors
 * into a bordered rectangle node that the subclass styles. encode must run before decode, which
 * reads the arrays that encode fills.
 */
package app.codec;

abstract class SegmentPathBuilder extends Codec2 {
    private int[] xIndices;
    private int[] yIndices;

    public abstract AffineTransform resolveSegmentType(FloatRectangle rect);

    @Override
    public final AttributedNode decode(long[] vals, ArgbColor[] argbs){
        AttributedNode r = new AttributedNode();
        int i=0;
        while(i < xIndices.length){
            long xBits = vals[xIndices[i]];
            ArgbColor xColor = argbs[xIndices[i]];
            long yBits = vals[yIndices[i]];
            ArgbColor yColor = argbs[yIndices[i]];
            // Each long packs two floats: the low 32 bits are read with intBitsToFloat and the
            // high half with unpackHigh. The x slot gives the first two edges and the y slot gives
            // the other two.
            FloatRectangle rect = FloatRectangle.ofEdges(
                Float.intBitsToFloat((int) xBits), FloatPairUtil.unpackHigh(xBits),
                Float.intBitsToFloat((int) yBits), FloatPairUtil.unpackHigh(yBits));
            BorderedRectangle border = new BorderedRectangle(rect, xColor, yColor);
            ContentNode bitmapNode = ContentNode.fromShape(rect);
            bitmapNode.setBrush(border);
            bitmapNode.setStyle(resolveSegmentType(rect));

            r.appendChild(bitmapNode);

            i++;
        }
      return r;
    }

    @Override
    public final void encode(BinaryReader br, int n) throws Exception {
        // Each call replaces the arrays. When n is zero, decode returns an empty node, and every
        // index read must fall within the vals and argbs arrays.
        this.xIndices = new int[n];
        this.yIndices = new int[n];

        int i=0;
        while(i < n){
            xIndices[i] = br.readInt();
            yIndices[i] = br.readInt();
            i++;
        }
    }
}
