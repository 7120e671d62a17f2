/*
 * Lays out content entries along one path. init builds a path builder per entry and traces them
 * into the factory's line cursor with spacing between them, and buildResult collects each
 * builder's visible path. buildResult reads the builders that init creates, so init must run
 * first.
 */
package app.codec;

import java.util.ArrayList;

public final class PipelineRunner
{
    private PathSink layout;
    private ResultSource input;
    private PathBuilder4[] nodes;
    private FontTables factory;

    public final AttributedNode buildResult() throws Exception {
        final AttributedNode attributedNode = new AttributedNode();
        for (final PathBuilder4 builder : this.nodes) {
            attributedNode.appendChild(builder.getVisiblePath());
        }
        return attributedNode;
    }

    public final void init(final ResultSource input, final FontTables factory) throws Exception {
        this.input = input;
        this.factory = factory;
        final PathSink cursor = this.layout = factory.getLineCursor();
        final ArrayList<ContentContainer> entries = this.input.getEntries();
        this.nodes = new PathBuilder4[entries.size()];
        // All segments are computed from the cursor's x before this method draws anything.
        for (int i = 0; i < entries.size(); ++i) {
            final ContentContainer entry = entries.get(i);
            final PathBuilder4 builder = new PathBuilder4(entry, this.factory);
            builder.computeSegments(cursor.currentX());
            this.nodes[i] = builder;
        }
        final PathSink path = this.layout;
        // Joins entries with spacing; with three builders the calls run build 0, moveTo(after 0),
        // lineTo(before 1), build 1, moveTo(after 1), lineTo(before 2), build 2.
        for (int j = 0; j < this.nodes.length; ++j) {
            final ShapeSource segmentBuilder = this.nodes[j];
            final ContentContainer source = segmentBuilder.getContainer();
            final double startCoordinate = source.getLayout().getSpaceBefore().measure(source);
            final double endCoordinate = source.getLayout().getSpaceAfter().measure(source);
            if (j != 0) {
                path.lineTo(startCoordinate);
            }
            segmentBuilder.buildPath(path);
            if (j != this.nodes.length - 1) {
                path.moveTo(endCoordinate);
            }
        }
        path.setFillRule(this.input.getHeader().getLineAlignment());
    }
}
