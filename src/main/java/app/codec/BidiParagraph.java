/*
 * Splits text into paragraphs, and for each paragraph works out a bidirectional embedding level
 * for every character, then groups the characters into FontStyle runs of equal level. analyzeText
 * decomposes the characters, reorders combining marks, recomposes them, picks the paragraph level
 * and resolves the levels, keeping its results in the text, levels, charInfos and runs fields that
 * later steps read. getRuns computes its runs lazily, once. getOrderedRuns always recomputes,
 * flags and merges runs, may reverse groups of runs, then clears runs so the next call starts
 * fresh. An optional Processor sees the resolved cells before the runs are built.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public final class BidiParagraph {

    /**
     * Each analysis starts again from this text, because analyzeText overwrites text with the
     * compacted form.
     */
    private String originalText;
    /**
     * Set by splitParagraphs to the separator that ended this paragraph, with a CR LF pair kept
     * whole; it stays empty for a final paragraph that has no terminator.
     */
    private String lineEnding = "";
    /**
     * May be null; when it is set, it receives process(this, charInfos) after the levels are
     * resolved and before the runs are grouped.
     */
    private Processor callback;

    /**
     * Null until the first analysis; getOrderedRuns sets it back to null after returning its list.
     */
    private ArrayList runs;
    /**
     * Holds one cell per character of the compacted text, so it is rebuilt whenever the text is
     * compacted.
     */
    private CharCell[] charInfos;
    private byte paragraphLevel;
    private String rawText, text;
    /**
     * -1 asks determineParagraphLevel to detect the level from the text; any other value is used
     * directly as the paragraph level.
     */
    private int direction;

    /**
     * Built with one entry per original character, then adjusted by compactChars; resolveLevels
     * adds these entries up to give each cell its index.
     */
    private IntList levels;

    /**
     * Both flags are set in analyzeText and only decide whether the optional passes in
     * resolveLevels run.
     */
    private boolean hasArabicLetters;
    private boolean hasIsolate;

    /**
     * Only stores its arguments; no analysis happens until getRuns or getOrderedRuns is called.
     */
    public BidiParagraph(String text, int direction, Processor callback) {
        this.originalText = text;
        this.text = text;
        this.direction = direction;
        this.callback = callback;
    }

    /**
     * ignoreChars is passed to decompose, so when it is true only characters of category 0 are
     * decomposed.
     */
    private void analyzeText(boolean ignoreChars) {
        text = originalText;
        levels = new IntList();
        StringBuilder sb = new StringBuilder();
        StringBuilder decompositionBuffer = new StringBuilder();
        hasArabicLetters = false;
        hasIsolate = false;
        for (int i = 0; i < text.length(); i++) {
            int type = CharTypes.getType(text.charAt(i));
            hasArabicLetters |= type == 4 || type == 11;
            hasIsolate |= type == 13;
            decompositionBuffer.setLength(0);
            decompose(ignoreChars, text.charAt(i), decompositionBuffer);
            // Records 1 minus the length of the decomposition, so a character that decomposes to
            // two characters records -1; compactChars then raises these values.
            levels.add(1 - decompositionBuffer.length());
            for (int c = 0; c < decompositionBuffer.length(); c++) {
                int order, opos;
                char sc = decompositionBuffer.charAt(c);
                order = CharTypes.getOrder(sc);
                opos = sb.length();
                // characters with a non-zero order are sorted before characters of a higher order
                if (order != 0) {
                    // Walks back only past buffered characters of higher order and stops at any
                    // order-0 character, so equal orders keep their input order. Example: with
                    // orders 0, 5 at the end of the buffer, an incoming order 3 is inserted before
                    // the 5.
                    while (opos > 0 && CharTypes.getOrder(sb.charAt(opos - 1)) > order) {
                        opos--;
                    }
                }
                sb.insert(opos, sc);
            }
        }

        // Must run before determineParagraphLevel and resolveLevels, because both read the
        // compacted text and charInfos is sized from it.
        text = compactChars(sb.toString().toCharArray(), levels);
        determineParagraphLevel();
        resolveLevels();
    }

    /**
     * Each type-15 character ends a paragraph, and a CR LF pair counts as one separator. A
     * trailing separator adds no empty paragraph, so "a\n" gives the single paragraph "a". Two
     * separators in a row give an empty paragraph between them, and empty input gives an empty
     * list.
     */
    public static ArrayList splitParagraphs(String text, NodeLookup callback, Processor procCallback) throws Exception {
        ArrayList paragraphs = new ArrayList();
        StringBuilder sb = new StringBuilder();
        String separator = "";
        for (int i = 0; i < text.length(); i++) {
            if (CharTypes.getType(text.charAt(i)) == 15) {
                separator = StringUtils5.appendChar(separator, text.charAt(i));
                if (i + 1 < text.length() && text.charAt(i) == '\r' && text.charAt(i + 1) == '\n') {
                    separator = StringUtils5.appendChar(separator, text.charAt(i + 1));
                    i++;
                }
            } else {
                sb.append(text.charAt(i));
            }
            // Flushes either at a separator or at the last character, so text with no separator
            // becomes one paragraph.
            if (!"".equals(separator) || i + 1 == text.length()) {
                String paraText = sb.toString();

                // Without a lookup the direction stays -1, so the paragraph level is detected from
                // the text.
                int index = -1;
                if (callback != null)
                    index = callback.lookup(paragraphs, paraText);

                BidiParagraph p = new BidiParagraph(paraText, index, procCallback);
                p.lineEnding = separator;
                ArrayListUtil.addReturnIndex(paragraphs, p);
                sb.setLength(0);
                separator = "";
            }
        }

        return paragraphs;
    }

    /**
     * Decomposes recursively until no decomposition is left; when ignoreNonSpacing is true, a
     * character whose category is not 0 is appended unchanged.
     */
    private static void decompose(boolean ignoreNonSpacing, char ch, StringBuilder out) {
        String decomposition = CharTypes.getDecomposition(ch);
        if (decomposition != null && (!ignoreNonSpacing || CharTypes.getCategory(ch) == 0)) {
            for (int i = 0; i < decomposition.length(); i++)
                decompose(ignoreNonSpacing, decomposition.charAt(i), out);
        } else {
            out.append(ch);
        }
    }

    /**
     * end is exclusive.
     */
    private void setTypeRange(int start, int end, int type) {
        for (int i = start; i < end; i++) {
            charInfos[i].setType(type);
        }
    }

    private static String compactChars(final char[] chars, IntList levels) {
        if (chars.length == 0)
            return "";

        char last = chars[0];
        // The first character is always kept, so its entry is raised here, since the loop starts
        // at 1.
        levels.set(0, levels.get(0) + 1);
        int last_order = CharTypes.getOrder(last);
        // A leading character with non-zero order gets 256, so nothing that follows can compose
        // into it.
        if (last_order != 0)
            last_order = 256;

        int currArraySize = chars.length;
        int lastChar = 0;
        int good = 1;
        for (int i = 1; i < chars.length; i++) {
            char temp = chars[i];
            int cur_order = CharTypes.getOrder(temp);
            char c = CharTypes.getComposed(last, temp);
            // Composition is blocked when the previous character has a non-zero order that is not
            // lower than the current one; it is allowed right after a starter.
            if (CharTypes.getCategory(c) == 0 && c != '\uffff' && (last_order < cur_order || last_order == 0)) {
                // combine into the last starting character
                chars[lastChar] = c;
                levels.set(lastChar, levels.get(lastChar) + 1);
                last = c;
                continue;
            }

            // An order-0 character becomes the new starter, and lastChar records its position in
            // the output.
            if (cur_order == 0) {
                lastChar = good;
                last = temp;
            }

            // good never passes i, so writing in place does not overwrite characters that have not
            // been read yet.
            chars[good] = temp;
            if (levels.get(good) < 0) {
                for (int q = good; levels.get(q) < 0; q++) {
                    levels.set(q, levels.get(q) + 1);
                    levels.insertAt(good);
                }
            } else {
                levels.set(good, levels.get(good) + 1);
            }
            if (chars.length != currArraySize) {
                i += chars.length - currArraySize;
                currArraySize = chars.length;
            }
            good++;
            last_order = cur_order;
        }
        char[] newc = new char[good];
        System.arraycopy(chars, 0, newc, 0, chars.length > good ? good : chars.length);
        levels.removeRange(good, levels.size() - good);
        return new String(newc);
    }

    /**
     * Works in three phases: explicit levels from the embedding and override controls, then type
     * resolution inside each run of equal level, then raising levels from the resolved types. It
     * ends by calling the callback and grouping the cells into runs.
     */
    private void resolveLevels() {
        charInfos = new CharCell[text.length()];
        int prev_embedding_level = paragraphLevel;
        IntStack bracketCharStack;
        ByteList embedding_stack;
        embedding_stack = new ByteList();
        // Despite its name, this stack saves the override status, and it is pushed and popped in
        // step with embedding_stack.
        bracketCharStack = new IntStack();
        // 0: no override, 1: force type 3, 2: force type 0
        int overrideStatus = 0;
        int charCounter = 0, i, pos, temp_a, temp_b;
        for (i = 0; i < text.length(); i++) {
            char chari = text.charAt(i);
            charInfos[i] = new CharCell();
            charInfos[i].setType(CharTypes.getType(chari));
            charInfos[i].setCharacter(chari);
            charInfos[i].setIndex(charCounter);
            // A cell's index is the sum of the levels entries before it.
            charCounter += levels.get(i);
            // For RLE and RLO the control character keeps the outer level. A push happens only
            // while the level is below 60. Example: 0 becomes (0+1)|1 = 1, and 1 becomes 3.
            if (chari == '\u202B' || chari == '\u202E') {
                charInfos[i].setLevel(prev_embedding_level & 0xFF);
                if ((prev_embedding_level & 0xFF) < 60) {
                    embedding_stack.add((byte) prev_embedding_level);
                    bracketCharStack.push(overrideStatus);
                    prev_embedding_level = (byte) ((prev_embedding_level + 1) | 1);// next odd level
                    overrideStatus = chari == '\u202E' ? 1 : 0;
                }
            } else if (chari == '\u202A' || chari == '\u202D') {
                charInfos[i].setLevel(prev_embedding_level & 0xFF);
                // For LRE and LRO the new level is the next even one: 0 and 1 both become 2. The
                // limit of 59 keeps the result at 60 or below.
                if ((prev_embedding_level & 0xFF) < 59) {
                    embedding_stack.add((byte) prev_embedding_level);
                    bracketCharStack.push(overrideStatus);
                    prev_embedding_level = (byte) ((prev_embedding_level | 1) + 1);// next even level
                    overrideStatus = chari == '\u202D' ? 2 : 0;
                }
            } else if (chari == '\u202C' || charInfos[i].getType() == 14) {
                // A PDF with nothing on the stack keeps the current level and changes nothing. A
                // type-14 character takes the level but is never overridden.
                if (chari == '\u202C') {
                    charInfos[i].setLevel(prev_embedding_level & 0xFF);
                    if (embedding_stack.getSize() > 0) {
                        prev_embedding_level = embedding_stack.get(embedding_stack.getSize() - 1);
                        embedding_stack.removeAt(embedding_stack.getSize() - 1);
                        overrideStatus = bracketCharStack.pop();
                    }
                } else {
                    if (charInfos[i].getType() == 14)
                        charInfos[i].setLevel(prev_embedding_level & 0xFF);
                }
            } else {
                // Every other character takes the current level, and its type is forced when an
                // override is active.
                charInfos[i].setLevel(prev_embedding_level & 0xFF);
                if (overrideStatus == 2)
                    charInfos[i].setType(0);
                else if (overrideStatus == 1)
                    charInfos[i].setType(3);
            }
        }

        // th holds the level of the previous run, starting at the paragraph level. sor is the
        // direction of the higher of th and this run's level.
        int th = paragraphLevel & 0xFF;
        int start_a, start_b, start_c;

        // Each pass covers one maximal range [start_a, start_b) of equal explicit level.
        for (start_a = 0; start_a < text.length(); start_a = start_b) {
            // determine sor

            int af = charInfos[start_a].getLevel();
            int al = toDirection(Math.max(th, af));
            // determine eor
            for (start_b = start_a + 1; start_b < text.length(); start_b++) {
                if (!(charInfos[start_b].getLevel() == af))
                    break;
            }

            // eor comes from the higher of this level and the next run's level, or the paragraph
            // level at the end of the text.
            int bf = start_b < text.length() ? charInfos[start_b].getLevel() : paragraphLevel & 0xFF;
            int seqLevel = Math.max(bf, af);

            int bl = toDirection(seqLevel);

            // type 13 takes the type of the character before it
            int last = al;
            if (hasIsolate) {
                for (i = start_a; i < start_b; i++) {
                    int Xi = charInfos[i].getType();
                    if (Xi == 13) {
                        charInfos[i].setType(last);
                    } else
                        last = Xi;
                }
            }

            // type 8 becomes 11 when the last type 0, 3 or 4 before it was 4
            last = 8;

            for (pos = start_a; pos < start_b; pos++) {
                if (charInfos[pos].getType() == 0 || charInfos[pos].getType() == 3)
                    last = 8;
                else if (charInfos[pos].getType() == 4)
                    last = 11;
                else if (charInfos[pos].getType() == 8)
                    charInfos[pos].setType(last);
            }

            // type 4 becomes 3
            if (hasArabicLetters) {
                for (pos = start_a; pos < start_b; pos++) {
                    if (charInfos[pos].getType() == 4)
                        charInfos[pos].setType(3);
                }
            }

            // w4
            for (pos = start_a + 1; pos < start_b - 1; pos++) {
                if (charInfos[pos].getType() == 9 || charInfos[pos].getType() == 12) {
                    temp_a = charInfos[pos - 1].getType();
                    temp_b = charInfos[pos + 1].getType();
                    if (temp_a == 8 && temp_b == 8)
                        charInfos[pos].setType(8);
                    else if (charInfos[pos].getType() == 12 && temp_a == 11 && temp_b == 11)
                        charInfos[pos].setType(11);
                }
            }

            // a run of type 10 next to type 8 becomes 8
            int st = start_a;
            int en = start_b;
            for (i = st; i < en; i++) {
                if (charInfos[i].getType() == 10) {
                    start_c = skipTypes(i, en, new int[]{10});
                    // Looks at the type before the run first and the type after it only when that
                    // is not 8. Example: 8, 10, 10, 3 turns both 10s into 8. Setting i to start_c
                    // skips a cell that is known not to be type 10.
                    temp_a = i == st ? al : charInfos[i - 1].getType();
                    if (temp_a != 8)
                        temp_a = start_c == en ? bl : charInfos[start_c].getType();
                    if (temp_a == 8)
                        setTypeRange(i, start_c, 8);
                    i = start_c;
                }
            }

            // remaining types 9, 10 and 12 become 18
            for (i = st; i < en; i++) {
                temp_a = charInfos[i].getType();
                if (temp_a == 9 || temp_a == 10 || temp_a == 12)
                    charInfos[i].setType(18);
            }

            // type 8 becomes 0 when the last strong type before it was 0
            int ti, t;

            // Starts as 0 when sor is 0. Otherwise it starts as 8, which leaves type 8 unchanged
            // until a type 0 appears.
            last = al == 0 ? 0 : 8;

            for (pos = st; pos < en; pos++) {
                if (charInfos[pos].getType() == 3)
                    last = 8;
                else if (charInfos[pos].getType() == 0)
                    last = 0;
                else if (charInfos[pos].getType() == 8)
                    charInfos[pos].setType(last);
            }

            // runs of types 15 to 18 take the surrounding type, or the embedding direction
            for (i = st; i < en; i++) {
                ti = charInfos[i].getType();
                if (ti == 17 || ti == 18 || ti == 15 || ti == 16) {
                    t = skipTypes(i, en, new int[]{15, 16, 17, 18});
                    if (i == st) {
                        temp_a = al;
                    } else {
                        temp_a = charInfos[i - 1].getType();
                        // Types 11 and 8 count as 3 when the neighbours are compared.
                        if (temp_a == 11 || temp_a == 8)
                            temp_a = 3;
                    }
                    if (t == en) {
                        temp_b = bl;
                    } else {
                        temp_b = charInfos[t].getType();
                        if (temp_b == 11 || temp_b == 8)
                            temp_b = 3;
                    }
                    // When the two sides differ, the run takes the direction of the level.
                    // Example: 0, 18, 3 at level 0 makes the 18 a 0.
                    if (temp_a != temp_b)
                        temp_a = toDirection(af);
                    setTypeRange(i, t, temp_a);
                    i = t;
                }
            }

            // raise the levels according to the resolved types
            if ((af & 1) == 0) {
                for (pos = start_a; pos < start_b; pos++) {
                    if (charInfos[pos].getType() == 3)
                        charInfos[pos].setLevel(charInfos[pos].getLevel() + 1);
                    else if (charInfos[pos].getType() == 11 || charInfos[pos].getType() == 8)
                        charInfos[pos].setLevel(charInfos[pos].getLevel() + 2);
                }
            } else {
                for (pos = start_a; pos < start_b; pos++) {
                    if (charInfos[pos].getType() == 0 || charInfos[pos].getType() == 11 || charInfos[pos].getType() == 8)
                        charInfos[pos].setLevel(charInfos[pos].getLevel() + 1);
                }
            }
            // This run's level becomes the previous level when the next sor is computed.
            th = af;
        }

        // The callback may change levels or types; the grouping below uses whatever the cells hold
        // afterwards.
        if (callback != null)
            callback.process(this, charInfos);

        // group the characters into runs of equal level, leaving out the directional marks
        StringBuilder charBuffer = new StringBuilder();
        runs = new ArrayList();
        int prevLevel = -1;
        for (int k = 0; k < charInfos.length; k++) {
            // Drops RLM, RLE, RLO, LRM, LRE, LRO and PDF from the run text; LRM and RLM are
            // dropped only here.
            if ("\u200F\u202B\u202E\u200E\u202A\u202D\u202C".indexOf(charInfos[k].getCharacter()) != -1)
                continue;
            if ((charInfos[k].getLevel()) == prevLevel && prevLevel != -1) {
                charBuffer.append(charInfos[k].getCharacter());
            } else {
                if (prevLevel != -1) {
                    ArrayListUtil.addReturnIndex(runs, new FontStyle(charBuffer.toString(), prevLevel));
                }
                charBuffer.setLength(0);
                prevLevel = charInfos[k].getLevel();
                charBuffer.append(charInfos[k].getCharacter());
            }
        }
        // Always appends the final buffer, so empty text, or text made only of marks, gives one
        // run with an empty string and level -1.
        ArrayListUtil.addReturnIndex(runs, new FontStyle(charBuffer.toString(), prevLevel));
    }

    /**
     * Sets the level of the paragraph: the given direction if there is one,
     * otherwise 1 when the first character of type 0, 3 or 4 is of type 3 or 4.
     */
    private void determineParagraphLevel() {
        if (direction != -1) {
            paragraphLevel = (byte) direction;
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            int t = CharTypes.getType(text.charAt(i));
            if (t == 3 || t == 4) {
                paragraphLevel = 1;
                break;
            }
            if (t == 0)
                break;
        }
    }

    /**
     * Groups consecutive runs with the same isOddKind, appends each group in reverse, then
     * reverses the whole list. The net effect is that the groups swap order while each group keeps
     * its internal order: A, B (odd) then C (even) becomes C, A, B.
     */
    private void mergeRuns() {
        if (runs.size() <= 1)
            return;
        ArrayList newRuns = new ArrayList(runs.size());
        boolean currentOddness = ((FontStyle)runs.get(0)).isOddKind(), newOddness;
        int start = 0, counter = 0;
        for (int i = 0; i <= runs.size(); i++) {
            if (i < runs.size()) {
                newOddness = ((FontStyle)runs.get(i)).isOddKind();
            } else if (currentOddness == false) {
                newOddness = true;
            } else {
                newOddness = false;
            }

            if (newOddness != currentOddness) {
                for (int start1 = start + counter - 1; start1 >= start; start1--)
                    ArrayListUtil.addReturnIndex(newRuns, runs.get(start1));

                counter = 1;// counter reset
                start = i;// start reset
                currentOddness = newOddness;
            } else {
                counter++;
            }
        }
        Collections.reverse(newRuns);

        runs = newRuns;
    }

    // index of the first character from start on whose type is not in types, or end
    private int skipTypes(int start, int end, int[] types) {
        int type, i;
        for (i = start; i < end; i++) {
            type = charInfos[i].getType();
            boolean matched = false;
            for (int j = 0; j < types.length && !matched; j++) {
                if (type == types[j])
                    matched = true;
            }
            if (!matched)
                return i;
        }
        return end;
    }

    public final byte getParagraphLevel() {
        return paragraphLevel;
    }

    /**
     * Computes once with ignoreChars false and then returns the same list until getOrderedRuns
     * clears it.
     */
    public final Collection getRuns() {
        if (runs == null)
            analyzeText(false);
        return runs;
    }

    public final ArrayList getOrderedRuns(boolean removeControls) {
        // Always reanalyses, with non-spacing characters left undecomposed, and discards any runs
        // built earlier.
        analyzeText(true);

        for (Iterator it = runs.iterator(); it.hasNext(); ) {
            FontStyle run = (FontStyle)it.next();
            boolean isNumbery = false, isText = false, isOperator = false;
            // Types 11 and 8 count as numeric, '+', '-' and '/' as operators, and the listed
            // separators are ignored. Anything else counts as text. Example: "1,5" is bold; "1+2"
            // is bold and italic.
            for (int i = 0; i < run.getName().length(); i++) {
                char theChar = run.getName().charAt(i);
                int ct = CharTypes.getType(theChar);
                if (ct == 11 || ct == 8)
                    isNumbery = true;
                else if (theChar == '+' || theChar == '-' || theChar == '/')
                    isOperator = true;
                else if (theChar == ',' || theChar == '.' || theChar == '،' || theChar == ':')
                    continue;
                else
                    isText = true;
            }

            run.setBold(isNumbery & !isText);
            run.setItalic(isOperator);
        }

        // A bold run takes the highest of min(neighbour level, own level) over its two neighbours,
        // and a missing neighbour counts as -1. Example: 1, 2, 1 gives a bold middle run level 1.
        // A lone run keeps its level.
        for (int i = 0; i < runs.size(); i++) {
            FontStyle run = (FontStyle)runs.get(i);
            if (!run.isBold())
                continue;

            int before = i > 0 ? Math.min(((FontStyle)runs.get(i-1)).getKind(), run.getKind()) : -1;
            int after = i+1 < runs.size() ? Math.min(((FontStyle)runs.get(i+1)).getKind(), run.getKind()) : -1;
            int max = Math.max(before, after);
            if (max >= 0 && max != run.getKind()) {
                FontStyle newRun = new FontStyle(run.getName(), max);
                newRun.setBold(run.isBold());
                newRun.setItalic(run.isItalic());

                runs.set(i, newRun);
            }
        }

        // Merges neighbouring runs with equal kind and equal isBoldItalic, concatenating their
        // names. s counts the members of the current group, and the sentinel type -1 flushes the
        // last group. A group of one is reused as it is.
        if (runs.size() > 1) {
            // This local list shadows the field until the assignment below.
            ArrayList runs = new ArrayList(this.runs.size());
            int currentlyCollectingType = ((FontStyle)this.runs.get(0)).getKind();
            int currentlyCollectingStart = 0;
            boolean isBoldItalic = ((FontStyle)this.runs.get(0)).isBoldItalic();
            for (int i = 0, s = 0; i <= this.runs.size(); i++) {
                int newType;
                if (i < this.runs.size()) {
                    newType = ((FontStyle)this.runs.get(i)).getKind();
                } else {
                    newType = -1;
                }

                boolean newIsBoldItalic = i < this.runs.size() && ((FontStyle)this.runs.get(i)).isBoldItalic();
                if (newType != currentlyCollectingType || newIsBoldItalic != isBoldItalic) {
                    if (s == 1) {
                        ArrayListUtil.addReturnIndex(runs, this.runs.get(currentlyCollectingStart));
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (int m = currentlyCollectingStart; m < currentlyCollectingStart+s; m++) {
                            StringUtil.appendIfNotNull(sb, ((FontStyle)this.runs.get(m)).getName());
                        }
                        FontStyle newRun = new FontStyle(sb.toString(), currentlyCollectingType);

                        ArrayListUtil.addReturnIndex(runs, newRun);
                    }

                    s = 0;
                    currentlyCollectingType = newType;
                    isBoldItalic = newIsBoldItalic;
                    currentlyCollectingStart = i;
                }
                s++;
            }
            this.runs = runs;
        }

        if (this.runs.size() > 1) {
            int minEl = ((FontStyle) this.runs.get(0)).getKind();
            for (int i = 1; i < this.runs.size(); i++) {
                minEl = Math.min(minEl, ((FontStyle) this.runs.get(i)).getKind());
            }
            // The parity of the lowest level is compared with removeControls, and the groups are
            // reversed only when the two differ. Example: a minimum of 1 with removeControls false
            // triggers mergeRuns.
            boolean x = minEl % 2 == 1;

            if (x != removeControls) {
                mergeRuns();
            }
        }

        ArrayList res = runs;
        rawText = null;
        // Clearing runs hands the list to the caller and makes a later getRuns recompute.
        runs = null;
        return res;
    }

    public final String getLineEnding() {
        return lineEnding;
    }

    /**
     * Even levels map to 0 and odd levels to 3.
     */
    private static int toDirection(int lvl) {
        if ((lvl & 1) == 0)
            return 0;
        else
            return 3;
    }
}
