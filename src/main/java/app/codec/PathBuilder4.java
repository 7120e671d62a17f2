/*
 * Lays out a content container's text as segments and feeds them to a path sink. computeSegments
 * has to run first: it builds raw nodes from the source with the font tables, then lets their line
 * breaker split them into segments using a RemainderSequence made from the layout and n. Until
 * then segments is empty, so buildPath and getVisiblePath produce nothing. buildPath passes every
 * segment with the layout's spacing, margins and alignment, while getVisiblePath collects the
 * content of visible segments only.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

final class PathBuilder4 implements ShapeSource
{
    private ArrayList rawSegments;
    private ArrayList segments;
    private ContentContainer source;
    private FontTables options;
    
    public PathBuilder4(final ContentContainer source, final FontTables options) {
        // segments starts empty and rawSegments stays null until computeSegments runs.
        this.segments = new ArrayList();
        this.source = source;
        this.options = options;
    }
    
    @Override
    public final void buildPath(final PathSink pathSink) {
        for (int i = 0; i < this.segments.size(); ++i) {
            final AlignableBlock pathSegment = (AlignableBlock)this.segments.get(i);
            // Both branches give the leading margin, so every segment starts at the same X.
            final double n = (i != 0) ? this.source.getLayout().getLeadingMargin() : this.source.getLayout().getLeadingMargin() + 0.0;
            // When the layout alignment is 3, the last segment gets 0 instead; every other segment
            // gets the layout alignment unchanged.
            pathSink.addArc(pathSegment, this.source.getLayout().getLineSpacing(), n, this.source.getLayout().getTrailingMargin(), (i == this.segments.size() - 1 && this.source.getLayout().getAlignment() == 3) ? 0 : this.source.getLayout().getAlignment());
        }
    }
    
    public final void computeSegments(final double n) throws Exception {
        this.rawSegments = new NodeListBuilder(this.options).buildNodes(this.source);
        // Replaces any earlier segments, so calling this again with another n lays the text out
        // anew.
        this.segments = this.options.getLineBreaker().transform(this.rawSegments, new RemainderSequence(this.source.getLayout(), n));
    }
    
    @Override
    public final ContentContainer getContainer() {
        return this.source;
    }
    
    public final Instruction getVisiblePath() throws Exception {
        final AttributedNode attributedNode = new AttributedNode();
        final Iterator<AlignableBlock> iterator = this.segments.iterator();
        while (iterator.hasNext()) {
            final AlignableBlock pathSegment = iterator.next();
            // Invisible segments are skipped, but buildPath above still receives them.
            if (pathSegment.isVisible()) {
                attributedNode.appendChild(pathSegment.buildContent());
            }
        }
        return attributedNode;
    }
}
