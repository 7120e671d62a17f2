package app.codec;

/**
 * A tagged group of drawing nodes (marked content): the structure tag id it belongs to, the
 * language of its text, and whether it is real content (not an artifact).
 */
public final class StatementNode extends CompositeNode2 {
    private final int key;
    private final String value;
    private final boolean valid;

    public StatementNode(int key, String language, boolean content) {
        this.key = key;
        this.value = language;
        this.valid = content;
    }

    /** The structure tag id. */
    public final int getKey() {
        return key;
    }

    /** The language of the text in the group, or null. */
    public final String getValue() {
        return value;
    }

    /** True for real content, false for an artifact. */
    public final boolean isValid() {
        return valid;
    }

    @Override
    public final void execute(NodeVisitor visitor) throws Exception {
        // As for the other groups: visit opens the group, begin closes it.
        visitor.visit(this);
        super.execute(visitor);
        visitor.begin(this);
    }
}
