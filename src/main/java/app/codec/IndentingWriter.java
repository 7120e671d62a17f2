package app.codec;

/**
 * Filter that adds line breaks and indentation before forwarding each event to parentNode.
 */
public final class IndentingWriter extends HandlerDelegate {
    private void markContent() {
        depthFlags[depth] |= 1; // Mark level
    }
    private boolean indenting, afterStartTag;
    
    private int depth = 0;
    /**
     * Flags per depth: bit 1 means nodes were written at that level, bit 2 means text or comments
     * were.
     */
    private int[] depthFlags = {
        0, 0, 0, 0
    };
    private String indentUnit = "\t";
    private String lineSeparator = "\r\n";
    private char[] cachedChars = null;
    
    /**
     * The flags array doubles when the next level would not fit, and the new level always starts
     * with cleared flags.
     */
    private void prepareNextDepth() {
        writeLineBreakIfNeeded();
        
        if (depthFlags.length <= depth + 1) {
            int[] newFlags = new int[depthFlags.length * 2];
            System.arraycopy(depthFlags, 0, newFlags, 0, depthFlags.length);
            depthFlags = newFlags;
        }
        depthFlags[depth + 1] = 0;
    }
    
    private void markCharacterData(String text) {
        depthFlags[depth] |= 2; // Mark as text-only
        if (!StringUtils5.isNullOrEmpty(text))
            afterStartTag = false;
    }
    
    private void writeNewlineIndent(int level) throws ParseException2 {
        if (!indenting)
            return;
            
        int sepLen = lineSeparator.length();
        int needed = sepLen + indentUnit.length() * level;
        
        if (needed > 0) {
            if (cachedChars == null) {
                cachedChars = (lineSeparator + indentUnit).toCharArray();
            }
            
            // The cache is separator plus indent units, grown by doubling the units. For "\r\n"
            // and a tab at level 3, the 5 chars needed grow it from 3 to 4 to 6.
            while (needed > cachedChars.length) {
                char[] expanded = new char[sepLen + (cachedChars.length - sepLen) * 2];
                System.arraycopy(cachedChars, 0, expanded, 0, cachedChars.length);
                System.arraycopy(cachedChars, sepLen, expanded, cachedChars.length,
                cachedChars.length - sepLen);
                cachedChars = expanded;
            }
            
            parentNode.write(cachedChars, 0, needed);
        }
    }
    
    private void enterLevel() {
        markContent();
        depth++;
    }
    
    private void writeLineBreakIfNeeded() {
        int currentFlags = depthFlags[depth];
        
        // A break is skipped inside levels holding text, and before the first node of the
        // document.
        boolean isNewLine = (currentFlags & 2) == 0 && (depth > 0 || currentFlags != 0);
        
        if (isNewLine)
            try {
                writeNewlineIndent(depth);
                // A break at depth 0, or one with an empty indent unit, does not mark the level.
                if (depth > 0 && indentUnit.length() > 0)
                    markContent();
            } catch (Exception e) {
            }
    }
    
    private void indentForEnd() {
        // Only levels holding nodes but no text get their closing tag on a new line.
        if (depth > 0 && depthFlags[depth] == 1) {
            try {
                writeNewlineIndent(depth - 1);
            } catch (Exception e) {
            }
        }
    }
    
    private void leaveLevel() {
        // Depth never drops below zero.
        if (depth > 0)
            depth--;
    }
    
    @Override
    public final void comment(String text) throws ParseException2 {
        parentNode.comment(text);
        markCharacterData(text);
    }
    
    @Override
    public final void endDocument() throws ParseException2 {
        indentForEnd();
        parentNode.endDocument();
        leaveLevel();
        afterStartTag = false;
    }
    
    @Override
    public final void setLabel(String label) throws ParseException2 {
        parentNode.setLabel(label);
        markCharacterData(label);
    }
    
    @Override
    public final void setDetails(String name, String publicId, String systemId, String internalSubset)
    throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.setDetails(name, publicId, systemId, internalSubset);
        markContent();
    }
    
    public final void writeRawNode(String xml) throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.setLabel(xml);
        markContent();
    }
    
    @Override
    public final void close2() throws ParseException2 {
        if (afterStartTag) {
            writeNewlineIndent(depth - 1);
        } else {
            indentForEnd();
        }
        parentNode.close2();
        leaveLevel();
        afterStartTag = false;
    }
    
    @Override
    public final void text(String tag) throws ParseException2 {
        prepareNextDepth();
        parentNode.text(tag);
        enterLevel();
        afterStartTag = true;
    }
    
    @Override
    public final void entityRef(String name) throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.entityRef(name);
        markContent();
    }
    
    @Override
    public final void doctype(String tag, String attributes, String value)
    throws ParseException2 {
        prepareNextDepth();
        parentNode.doctype(tag, attributes, value);
        enterLevel();
        afterStartTag = true;
    }
    
    public final void setIndentUnit(String unitCharacters) {
        // The cache holds the old unit, so it must be rebuilt after a change. unitCharacters must
        // not be null.
        if (!unitCharacters.equals(this.indentUnit)) {
            this.indentUnit = unitCharacters;
            this.cachedChars = null;
        }
    }
    
    @Override
    public final void startElement(String text) throws ParseException2 {
        parentNode.startElement(text);
        markCharacterData(text);
    }
    
    @Override
    public final void write(char[] chars, int elementId, int offset) throws ParseException2 {
        parentNode.write(chars, elementId, offset);
        // A non-empty write counts as text for its level.
        markCharacterData(offset > 0 ? " " : "");
    }
    
    @Override
    public final void endElement(String text) throws ParseException2 {
        parentNode.endElement(text);
        markCharacterData(text);
    }
    
    public final void setIndenting(boolean enabled) {
        this.indenting = enabled;
    }
    
    @Override
    public final void endTag() throws ParseException2 {
        try {
            // All open levels are closed and errors from closing are ignored, then the top-level
            // flags are reset.
            while (depth > 0)
                endDocument();
        } catch (Exception e) {
        }
        depthFlags[depth] = 0;
    }
    
    @Override
    public final void commentText(String text) throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.commentText(text);
        markContent();
    }
    
    @Override
    public final void characters(String text) throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.characters(text);
        markContent();
    }
    
    @Override
    public final void entity(String name, String value) throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.entity(name, value);
        markContent();
    }
}
