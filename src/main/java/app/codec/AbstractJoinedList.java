package app.codec;

/**
 * Fixed set of XML names, as DTD declarations list them.
 */
public abstract class AbstractJoinedList {
    public abstract boolean matches(QualifiedName name);

    /** Appends the names, separated by the given text. */
    public abstract void appendItems(StringBuilder sb, String separator);

    public abstract boolean isEmpty();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendItems(sb, ", ");
        return sb.toString();
    }
}
