/*
 * Adds line breaks and indentation around the markup it passes on to parentNode, so nested
 * elements come out one per line while a level that holds text is left as written. Each depth
 * keeps a flag word in depthFlags: bit 1 means markup was written inside that level, and bit 2
 * means text was. Start tags, comments, DTDs and similar calls first write a break if the level
 * allows one. End tags get a break only when their level holds markup and no text. Start-element
 * and end-element calls must pair up, because depth rises and falls with them and a child's flags
 * are reset each time it is opened.
 */
package app.codec;

public final class IndentingWriter extends HandlerDelegate {
    private void markContent() {
        depthFlags[depth] |= 1; // Mark level
    }
    /**
     * afterStartTag stays true from a start tag until non-empty text or any end tag, which lets
     * writeFullEndElement put the closing tag of an empty element on its own line.
     */
    private boolean indenting, afterStartTag;
    
    private int depth = 0;
    /**
     * Starts with four levels and is doubled by prepareNextDepth whenever depth + 1 would fall
     * outside it.
     */
    private int[] depthFlags = {
        0, 0, 0, 0
    };
    private String indentUnit = "\t";
    private String lineSeparator = "\r\n";
    /**
     * Holds lineSeparator followed by indent units, built lazily and cleared by setIndentUnit so
     * that an old unit is never reused after a change.
     */
    private char[] cachedChars = null;
    
    private void prepareNextDepth() {
        writeLineBreakIfNeeded();
        
        // Grows the array before depthFlags[depth + 1] is written, so the child slot always
        // exists; for example, length 4 at depth 3 becomes 8.
        if (depthFlags.length <= depth + 1) {
            int[] newFlags = new int[depthFlags.length * 2];
            System.arraycopy(depthFlags, 0, newFlags, 0, depthFlags.length);
            depthFlags = newFlags;
        }
        // The child level starts with no flags, so flags left in this slot by an earlier sibling
        // cannot suppress or force breaks.
        depthFlags[depth + 1] = 0;
    }
    
    private void markCharacterData(String text) {
        depthFlags[depth] |= 2; // Mark as text-only
        // Bit 2 is set even for empty text, but only non-empty text ends the empty-element case.
        if (!StringUtils5.isNullOrEmpty(text))
            afterStartTag = false;
    }
    
    private void writeNewlineIndent(int level) throws ParseException2 {
        if (!indenting)
            return;
            
        int sepLen = lineSeparator.length();
        // The separator plus level copies of the unit: with "\r\n" and "\t" at level 3 this is 5
        // chars.
        int needed = sepLen + indentUnit.length() * level;
        
        if (needed > 0) {
            if (cachedChars == null) {
                cachedChars = (lineSeparator + indentUnit).toCharArray();
            }
            
            // Doubles only the indent part after the separator, so 3 chars ("\r\n\t") grow to 4
            // and then 6, and the first 5 are written. With an empty unit, needed equals sepLen
            // and the loop is never entered.
            while (needed > cachedChars.length) {
                char[] expanded = new char[sepLen + (cachedChars.length - sepLen) * 2];
                System.arraycopy(cachedChars, 0, expanded, 0, cachedChars.length);
                System.arraycopy(cachedChars, sepLen, expanded, cachedChars.length,
                cachedChars.length - sepLen);
                cachedChars = expanded;
            }
            
            parentNode.writeCharacters(cachedChars, 0, needed);
        }
    }
    
    private void enterLevel() {
        markContent();
        depth++;
    }
    
    private void writeLineBreakIfNeeded() {
        int currentFlags = depthFlags[depth];
        
        // A break is written unless the level already holds text, and at depth 0 it is also
        // skipped while nothing has been written, so output does not begin with a blank line.
        boolean isNewLine = (currentFlags & 2) == 0 && (depth > 0 || currentFlags != 0);
        
        if (isNewLine)
            try {
                writeNewlineIndent(depth);
                if (depth > 0 && indentUnit.length() > 0)
                    markContent();
            } catch (Exception e) {
            }
    }
    
    private void indentForEnd() {
        // Only a level with markup and no text (flags exactly 1) gets its closing tag on a new
        // line, indented one level less than its content.
        if (depth > 0 && depthFlags[depth] == 1) {
            try {
                writeNewlineIndent(depth - 1);
            } catch (Exception e) {
            }
        }
    }
    
    private void leaveLevel() {
        // Depth never drops below zero, so an extra end call leaves the root level in place.
        if (depth > 0)
            depth--;
    }
    
    @Override
    public final void writeCData(String text) throws ParseException2 {
        parentNode.writeCData(text);
        markCharacterData(text);
    }
    
    @Override
    public final void writeEndElement() throws ParseException2 {
        indentForEnd();
        parentNode.writeEndElement();
        leaveLevel();
        afterStartTag = false;
    }
    
    @Override
    public final void writeRaw(String text) throws ParseException2 {
        parentNode.writeRaw(text);
        markCharacterData(text);
    }
    
    @Override
    public final void writeDTD(String rootName, String systemId, String publicId, String internalSubset)
    throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.writeDTD(rootName, systemId, publicId, internalSubset);
        markContent();
    }
    
    public final void writeRawNode(String xml) throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.writeRaw(xml);
        markContent();
    }
    
    @Override
    public final void writeFullEndElement() throws ParseException2 {
        // With no content since the start tag, the end tag still goes on a new line at the
        // element's own indent, even though that level holds no flags.
        if (afterStartTag) {
            writeNewlineIndent(depth - 1);
        } else {
            indentForEnd();
        }
        parentNode.writeFullEndElement();
        leaveLevel();
        afterStartTag = false;
    }
    
    @Override
    public final void writeStartElement(String localName) throws ParseException2 {
        prepareNextDepth();
        parentNode.writeStartElement(localName);
        enterLevel();
        afterStartTag = true;
    }
    
    @Override
    public final void writeEntityRef(String name) throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.writeEntityRef(name);
        markContent();
    }
    
    @Override
    public final void writeQualifiedStartElement(String prefix, String localName, String namespaceUri)
    throws ParseException2 {
        prepareNextDepth();
        parentNode.writeQualifiedStartElement(prefix, localName, namespaceUri);
        enterLevel();
        afterStartTag = true;
    }
    
    /**
     * Calling equals on the argument means a null unit throws here; a changed unit drops the
     * cached characters.
     */
    public final void setIndentUnit(String unitCharacters) {
        if (!unitCharacters.equals(this.indentUnit)) {
            this.indentUnit = unitCharacters;
            this.cachedChars = null;
        }
    }
    
    @Override
    public final void writeProcessingInstruction(String target) throws ParseException2 {
        parentNode.writeProcessingInstruction(target);
        // Marks the level as text, so no break is written before this instruction and later breaks
        // at this level are suppressed.
        markCharacterData(target);
    }
    
    @Override
    public final void writeCharacters(char[] chars, int offset, int length) throws ParseException2 {
        parentNode.writeCharacters(chars, offset, length);
        // Passes a one-space or empty string only so that markCharacterData can tell whether any
        // characters were written.
        markCharacterData(length > 0 ? " " : "");
    }
    
    @Override
    public final void writeCharacters(String text) throws ParseException2 {
        parentNode.writeCharacters(text);
        markCharacterData(text);
    }
    
    public final void setIndenting(boolean enabled) {
        this.indenting = enabled;
    }
    
    @Override
    public final void writeEndDocument() throws ParseException2 {
        try {
            // Closes each still-open element through writeEndElement so each gets its end-tag
            // indentation; an error ends the loop and is swallowed.
            while (depth > 0)
                writeEndElement();
        } catch (Exception e) {
        }
        // Clears the flags of the level reached (the root once all are closed), so a following
        // document does not start with a break.
        depthFlags[depth] = 0;
    }
    
    @Override
    public final void writeDTD(String text) throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.writeDTD(text);
        markContent();
    }
    
    @Override
    public final void writeComment(String text) throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.writeComment(text);
        markContent();
    }
    
    @Override
    public final void writeProcessingInstruction(String target, String data) throws ParseException2 {
        writeLineBreakIfNeeded();
        parentNode.writeProcessingInstruction(target, data);
        markContent();
    }
}
