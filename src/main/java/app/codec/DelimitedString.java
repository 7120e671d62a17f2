package app.codec;

import java.util.ArrayList;

/**
 * A font folder: its files (and with recursive those of its subfolders) are the font sources.
 */
public final class DelimitedString extends PaintSource {

    /**
     * The input value to split.
     */
    private String value;

    /**
     * The flag passed to the splitter.
     */
    private boolean recursive;

    /**
     * A string which may contain multiple subtext values.
     *
     * @param value     the input to split.
     * @param recursive the flag passed to the splitter
     * @param position  the position of this string
     */
    public DelimitedString(String value, boolean recursive, int position) {
        super(position);
        this.value = value;
        this.recursive = recursive;
    }

    public final String getValue() {
        return value;
    }

    @Override
    final ArrayList getFonts() {
        try {
            // When isNotBlank is false, the result is an empty list and the splitter is not
            // called.
            if (!StringUtils4.isNotBlank(value)) {
                return new ArrayList();
            }

            ArrayList parts = new ArrayList();
            String[] pieces = PathSplitter.split(value, this.recursive);

            for (String piece : pieces) {
                // Each piece becomes its own TextSource, in the order the splitter returned it.
                ArrayListUtil.addReturnIndex(parts, new TextSource(piece));
            }

            return parts;
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    public final boolean isRecursive() {
        return recursive;
    }
}
