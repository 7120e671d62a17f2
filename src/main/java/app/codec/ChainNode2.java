/*
 * Plain mutable node holding two indices, three spans, two links to other nodes and a mark flag.
 */
package app.codec;

final class ChainNode2 {
    public int firstIndex;
    public int secondIndex;
    public Span firstSpan;
    public Span secondSpan;
    public Span thirdSpan;
    public ChainNode2 firstNode;
    public boolean marked;
    public ChainNode2 secondNode;
}
