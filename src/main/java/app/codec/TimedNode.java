/*
 * A setting node that also carries a timestamp fixed at construction and a flag that can be
 * changed later. execute hands the node to the visitor for type-specific handling.
 */
package app.codec;

public final class TimedNode extends AbstractSetting {
    private boolean flagged;
    /**
     * The zero initializer is always replaced by the constructor argument.
     */
    private long timestamp = 0;

    public TimedNode(FloatRectangle r, String text, ArgbColor fill, ArgbColor stroke, long timestamp) {
        super(r, text, fill, stroke);
        this.timestamp = timestamp;
    }

    public final void setFlagged(boolean v) {
        flagged = v;
    }

    @Override
    public final void execute(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean isFlagged() {
        return flagged;
    }
}
