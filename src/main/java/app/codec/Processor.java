/*
 * Callback given a BidiParagraph and its CharCell array.
 */
package app.codec;

public interface Processor {
    public void process(BidiParagraph paragraph, CharCell[] cells);
}
