/*
 * A visitable instruction holding a numeric value and its text. It also keeps a form of the text
 * with whitespace replaced, which is used for naming and underscore checks.
 */
package app.codec;

public final class SymbolNode2 extends Instruction {
    private long value = 0;
    private String text;
    private String normalized;

    public String getNormalized() {
        return this.normalized;
    }

    public boolean isUnderscored() {
        // Text starting with whitespace also counts, since that whitespace becomes an underscore.
        return this.normalized.startsWith("_");
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return this.value;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void execute(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    static String normalizeWhitespace(String s) {
        // Each whitespace character is replaced on its own, so "a  b" becomes "a__b".
        RegexUtil regex = new RegexUtil("\\s");
        s = regex.replaceAll(s, "_");
        return s;
    }

    public SymbolNode2(long value, String text) {
        this.value = value;
        this.text = text;
        this.normalized = normalizeWhitespace(text);
    }
}
