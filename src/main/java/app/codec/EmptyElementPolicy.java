package app.codec;

/**
 * Writer setting that decides whether an element without content is written as an empty
 * element ("&lt;x/&gt;") rather than as a start and an end tag.
 */
public interface EmptyElementPolicy {
    boolean allowEmpty();
}
