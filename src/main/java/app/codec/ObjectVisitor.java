/*
 * Base visitor whose callbacks mark where document structures such as parts, paragraphs, lists,
 * tables, links, labels, figures, notes and annotations begin and end, plus a few single-point
 * visits. Every hook here except visitContent has an empty body, so a subclass gets behaviour only
 * from what it overrides.
 */
package app.codec;

// Visitor with empty default callbacks; subclasses override the ones they need.
public class ObjectVisitor {
    public void endLink() {
    }

    public void endTable() {
    }

    public void endLabel() {
    }

    public void endFootnote() {
    }

    public void beginPart() {
    }

    /**
     * Of the begin hooks, only those for table cells, tables, paragraphs, links and figures
     * receive an object describing the element, and the base ignores each of them.
     */
    public void beginTableCell(TableCell cellInfo) {
    }

    public void beginListBody() {
    }

    public void beginTable(StringObject stringObject) {
    }

    public void endPart() {
    }

    public void beginListItem() {
    }

    public void beginLabel() {
    }

    public void endParagraph() {
    }

    public void endListBody() {
    }

    public void visitXi() {
    }

    public void beginTableRow() {
    }

    public void visitContent(VisitorNode node) {
        throw null;
    }

    public void endList() {
    }

    public void beginFootnote() {
    }

    public void beginAnnotation() {
    }

    public void beginList() {
    }

    public void endAnnotation() {
    }

    public void beginParagraph(IntLiteral literal) {
    }

    public void beginLink(TableNode table) {
    }

    public void endEndnote() {
    }

    public void beginFigure(TaggedValue2 taggedValue) {
    }

    public void beginEndnote() {
    }


    public void endFigure() {
    }

    public void visitDeltaPrime() {
    }

    public void endTableRow() {
    }



}
