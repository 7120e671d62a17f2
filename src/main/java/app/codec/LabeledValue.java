/*
 * Carries a label, a size that can be changed after construction, and an integer index, and passes
 * itself to a NodeVisitor when executed.
 */
package app.codec;

public final class LabeledValue extends Instruction {
    private String label;
    private long size;
    private int index;

    public LabeledValue(long size, int type, String label) {
        this.size = 0;
        this.size = size;
        // The index is the constructor's type argument.
        this.index = type;
        this.label = label;
    }
    public final String getLabel() { return label; }
    public final long getSize() { return size; }
    public final void setSize(long i) { this.size = i; }
    public final int getIndex() { return index; }
	public final void execute(NodeVisitor visitor) throws Exception { visitor.visit(this); }
}
