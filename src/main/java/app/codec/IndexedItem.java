package app.codec;

/**
 * Represents indexed value primitive.
 *
 */
public final class IndexedItem extends CompositeNode2 {

    /**
     * The item index.
     */
    private int index;

    /**
     * The item value.
     */
    private TimedSample value;

    /**
     * The item level.
     */
    private int level;

    /**
     * Creates an indexed item.
     *
     * @param index the item index
     * @param value the item value
     * @param level the item level
     */
    public IndexedItem(int index, TimedSample value, int level) {
        this.index = index;
        this.value = value;
        this.level = level;
    }

    /**
     * Gets the item value.
     *
     * @return the item value
     */
    public final TimedSample getValue() {
        return value;
    }

    /**
     * Gets the item index.
     *
     * @return the item index
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Gets the item level.
     *
     * @return the item level
     */
    public final int getLevel() {
        return level;
    }

    /**
     * Executes this object.
     *
     * @param evaluator        the interface for interpreter
     */
    @Override
    public final void execute(NodeVisitor evaluator) throws Exception {
        // The evaluator gets visit before the base execution and begin after it. Changing this
        // order changes what the evaluator sees around the base step.
        evaluator.visit(this);
        super.execute(evaluator);
        evaluator.begin(this);
    }
}
