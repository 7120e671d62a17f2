package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns a content container into path segments and emits them as arcs. segments stays empty until
 * computeSegments runs.
 */
final class PathBuilder4 implements PathSource
{
    private ArrayList rawSegments;
    private ArrayList segments;
    private ContentContainer source;
    private FontTables options;
    
    public PathBuilder4(final ContentContainer source, final FontTables options) {
        this.segments = new ArrayList();
        this.source = source;
        this.options = options;
    }
    
    @Override
    public final void emitSegments(final PathSink pathSink) {
        for (int i = 0; i < this.segments.size(); ++i) {
            final PathSegment pathSegment = (PathSegment)this.segments.get(i);
            // Both branches give the layout X, so every segment starts at the same X.
            final double n = (i != 0) ? this.source.getLayout().getX() : this.source.getLayout().getX() + 0.0;
            // Side 3 becomes 0 on the last segment only; every other segment and side value passes
            // through.
            pathSink.addArc(pathSegment, this.source.getLayout().getArcType(), n, this.source.getLayout().getSweep(), (i == this.segments.size() - 1 && this.source.getLayout().getSide() == 3) ? 0 : this.source.getLayout().getSide());
        }
    }
    
    /**
     * Rebuilds the raw nodes and transforms them with a RemainderSequence over the layout and n,
     * replacing any earlier segments.
     */
    public final void computeSegments(final double n) throws Exception {
        this.rawSegments = new NodeListBuilder(this.options).buildNodes(this.source);
        this.segments = this.options.getMetricsTable().transform(this.rawSegments, new RemainderSequence(this.source.getLayout(), n));
    }
    
    @Override
    public final ContentContainer getSource() {
        return this.source;
    }
    
    /**
     * Only visible segments contribute nodes, in segment order. With none visible, the node is
     * empty.
     */
    public final Instruction getVisiblePath() throws Exception {
        final AttributedNode attributedNode = new AttributedNode();
        final Iterator<PathSegment> iterator = this.segments.iterator();
        while (iterator.hasNext()) {
            final PathSegment pathSegment = iterator.next();
            if (pathSegment.isVisible()) {
                attributedNode.appendChild(pathSegment.getNode());
            }
        }
        return attributedNode;
    }
}
