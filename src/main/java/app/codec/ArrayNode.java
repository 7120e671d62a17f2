/*
 * Holds a title, an auto-play string and an index on top of the URL, bounds and colour passed to
 * the base class, whose second colour is always transparent; execute hands the node to the
 * visitor's visit.
 */
package app.codec;

public final class ArrayNode extends AbstractSetting {
    private int index;
    private String autoPlay;
    private String title;

    public final int getIndex() {
        return this.index;
    }

    @Override
    public final void execute(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getAutoPlay() {
        return this.autoPlay;
    }

    public ArrayNode(String url, FloatRectangle bounds, String title, String autoPlay, ArgbColor color, int index) {
        super(bounds, url, color, ArgbColor.transparent);
        this.title = title;
        this.autoPlay = autoPlay;
        this.index = index;
    }
}
