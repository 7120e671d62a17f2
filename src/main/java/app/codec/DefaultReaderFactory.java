package app.codec;

/**
 * Builds the node tree of a template read through the settings cursor. The cursor walks the
 * template text character by character (getStart() giving the offset of the current character)
 * and the tags are found in it:
 * <ul>
 * <li>{@code <<[expression]>>} writes the expression's value in place of the tag;</li>
 * <li>{@code <<foreach [item in items]>>} ... {@code <</foreach>>} repeats its content for every item;</li>
 * <li>{@code <<if [condition]>>} ... {@code <<elseif [condition]>>} ... {@code <<else>>} ... {@code <</if>>}
 * keeps the content of the first branch whose condition holds;</li>
 * <li>{@code <<var [name = expression]>>} sets a variable for the tags that follow.</li>
 * </ul>
 * Tags are handed to the writer as their start and end offsets (Integer). The expressions are read
 * by the expression parser straight from the cursor, from the character after '[' to the ']'.
 */
final class DefaultReaderFactory extends AbstractTemplateBuilder {
    private static final char END = '\uffff';

    /** Start offset of the tag being read. */
    private int tagStart;

    DefaultReaderFactory() {
    }

    private char current() {
        return getTemplate().current();
    }

    private boolean next() {
        return getTemplate().moveNext() && current() != END;
    }

    private int offset() {
        return getTemplate().getStart();
    }

    @Override
    protected void buildBody() throws Exception {
        ExtendedSettings t = getTemplate();
        if (!t.moveNext()) {
            return;
        }
        while (current() != END) {
            if (current() == '<' && next() && current() == '<') {
                tagStart = offset() - 1;
                next();
                readTag();
            } else if (!next()) {
                break;
            }
        }
        // content left open at the end of the template is reported by the builder
    }

    /** Reads one tag, the cursor standing on the character after "<<". */
    private void readTag() throws Exception {
        StringBuilder keyword = new StringBuilder();
        while (current() != '[' && current() != '>' && current() != END) {
            if (!Character.isWhitespace(current())) {
                keyword.append(current());
            }
            next();
        }
        String name = keyword.toString();
        boolean hasExpression = current() == '[';
        if (hasExpression) {
            next();
        }
        switch (name) {
            case "":
                requireExpression(hasExpression, name);
                ValueProvider value = getTemplateNode();
                addValueNode(tagStart, closeTag(), value, null, 0, 0, false);
                break;
            case "foreach":
                requireExpression(hasExpression, name);
                ContextPair item = getCurrentFactory();
                openBand(tagStart, item);
                closeTag();
                break;
            case "/foreach":
                endBand(closeTag(), false);
                flushOutput();
                break;
            case "if":
                requireExpression(hasExpression, name);
                beginCondition(tagStart);
                ValueProvider condition = getTemplateNode();
                closeTag();
                pushSegment(tagStart, condition);
                break;
            case "elseif":
                requireExpression(hasExpression, name);
                int branchEnd = tagStart;
                endSegment(branchEnd, false);
                ValueProvider other = getTemplateNode();
                closeTag();
                pushSegment(branchEnd, other);
                break;
            case "else":
                int elseStart = tagStart;
                endSegment(elseStart, false);
                closeTag();
                pushSegment(elseStart, null);
                break;
            case "/if":
                int ifEnd = closeTag();
                endSegment(ifEnd, false);
                endCondition(ifEnd, false);
                break;
            case "var":
                requireExpression(hasExpression, name);
                TypePair assignment = getStyleInfo();
                addTypedNode(tagStart, closeTag(), assignment);
                break;
            default:
                throw new ColorFormatException("Tag '" + name + "' is not supported.");
        }
    }

    private static void requireExpression(boolean hasExpression, String name) {
        if (!hasExpression) {
            throw new ColorFormatException("An expression in brackets is expected in tag '" + name + "'.");
        }
    }

    /** Skips to the end of the tag (past an expression's ']' and the closing ">>"); returns its end offset. */
    private int closeTag() {
        while (current() != END) {
            if (current() == '>' && next() && current() == '>') {
                int end = offset() + 1;
                next();
                return end;
            }
            if (current() != '>') {
                next();
            }
        }
        throw new ColorFormatException("Tag end '>>' is expected.");
    }

    @Override
    protected String localize(String message) {
        return message + " (template offset " + offset() + ")";
    }
}
