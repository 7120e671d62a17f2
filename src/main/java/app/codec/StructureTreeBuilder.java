/*
 * Builds a tree of structure elements from visitor callbacks. The elements are tagged /P, /H1 and
 * so on, /Table, /TD, /Link and the like. Each begin callback creates an element as a child of the
 * element on top of a stack and pushes it, and each end callback pops it. Content and link visits
 * add references to the current element and record it as the owner or converter on entries in the
 * context buffer. attachTree runs the traversal with the root at the bottom of the stack. It then
 * reads those recorded owners back to build the parent number tree, so traversal must finish
 * before that step.
 */
package app.codec;

import java.util.ArrayList;

final class StructureTreeBuilder extends ObjectVisitor {
    private StructTreeRootWriter root;

    /**
     * The top of the stack is the current parent. attachTree pushes the root first, so every push
     * during traversal finds a parent.
     */
    private ReverseStack elementStack = new ReverseStack<>();

    private FormFieldContext context;

    public StructureTreeBuilder(FormFieldContext context) {
        this.context = context;
    }

    private ActionList currentParent() {
        return (ActionList) elementStack.peek();
    }

    private void popElement() {
        elementStack.pop();
    }

    /**
     * The element is added to the current top before it is pushed, so the nesting follows the
     * order of the callbacks. A begin without a matching end leaves every later element nested
     * under it.
     */
    private void pushElement(String tag, String altText) {
        StructureElement element = new StructureElement(context, tag, altText);
        currentParent().addElement(element);
        elementStack.push(element);
    }

    @Override
    public final void endLink() {
        popElement();
    }

    @Override
    public final void endTable() {
        popElement();
    }

    @Override
    public final void endLabel() {
        popElement();
    }

    @Override
    public final void endFootnote() {
        popElement();
    }

    @Override
    public final void beginPart() {
        pushElement("/Part", "");
    }

    @Override
    public final void beginTableCell(TableCell cellInfo) {
        // Header cells become /TH and all other cells become /TD.
        pushElement(cellInfo.isHeader() ? "/TH" : "/TD", "");
    }

    @Override
    public final void beginListBody() {
        pushElement("/LBody", "");
    }

    @Override
    public final void beginTable(StringObject tableNode) {
        // The table node's string value becomes the element's alternate text.
        pushElement("/Table", tableNode.getValue());
    }

    @Override
    public final void endPart() {
        popElement();
    }

    public final StructTreeRootWriter attachTree(NodeLink tree) {
        StructTreeRootWriter structTreeRootWriter;
        root = structTreeRootWriter = new StructTreeRootWriter(context);
        elementStack.push(structTreeRootWriter);
        tree.accept(this);
        structTreeRootWriter = root;
        NumberTreeNode numberTreeNode = new NumberTreeNode(context);
        // For each registry there is one entry that maps every attribute index to the owner that
        // visitContent assigned. Attributes never visited keep whatever owner they already had.
        numberTreeNode.setLimit(context.getBuffer().getCounter());
        for (SlotRegistry registry : (java.util.List<SlotRegistry>) context.getBuffer().getEntries()) {
            ActionArrayOperation pageParents = new ActionArrayOperation(registry.getId());
            for (Attribute2 attribute : (ArrayList<Attribute2>) registry.getEntries()) {
                pageParents.setParent(attribute.getIndex(), attribute.getOwner());
            }
            numberTreeNode.addEntry(pageParents);
        }
        // Bindings with a negative index are skipped. So are bindings never reached by beginLink,
        // because their converter is still null.
        for (FieldBinding binding : (Iterable<FieldBinding>) context.getBuffer().getStreamMap().keySet()) {
            if (binding.getIndex() < 0 || binding.getConverter() == null) {
                continue;
            }
            numberTreeNode.addEntry(new PageLink(binding.getConverter(), binding.getIndex()));
        }
        structTreeRootWriter.setParentTree(numberTreeNode);
        return root;
    }

    @Override
    public final void beginListItem() {
        pushElement("/LI", "");
    }

    @Override
    public final void beginLabel() {
        pushElement("/Lbl", "");
    }

    @Override
    public final void endParagraph() {
        popElement();
    }

    @Override
    public final void endListBody() {
        popElement();
    }

    @Override
    public final void visitXi() {
        popElement();
    }

    @Override
    public final void beginTableRow() {
        pushElement("/TR", "");
    }

    @Override
    public final void visitContent(VisitorNode visitorNode) {
        // The attribute is looked up by the node's level. If no attribute exists, no reference is
        // added and no owner is set.
        Attribute2 attribute = context.getBuffer().getEntry(visitorNode.getLevel());
        if (attribute == null) return;
        final ActionList currentParent = this.currentParent();
        currentParent.addContentReference(attribute.getIndex(), attribute.getName());
        attribute.setOwner(currentParent);
    }

    @Override
    public final void endList() {
        popElement();
    }

    @Override
    public final void beginFootnote() {
        pushElement("/Footnote", "");
    }

    @Override
    public final void beginAnnotation() {
        pushElement("/Annotation", "");
    }

    @Override
    public final void beginList() {
        pushElement("/L", "");
    }

    @Override
    public final void endAnnotation() {
        popElement();
    }

    @Override
    public final void beginParagraph(IntLiteral intLiteral) {
        // Levels 0 to 5 map to headings one higher, so level 2 gives /H3. Level 6 and above gives
        // a plain paragraph.
        pushElement(intLiteral.getValue() >= 6 ? "/P" : StringUtils5.format("{0}{1}", "/H", intLiteral.getValue() + 1), "");
    }

    @Override
    public final void beginLink(TableNode tableNode) {
        pushElement("/Link", "");
        // Each id is resolved through the buffer, and unknown ids are skipped. The current parent
        // here is the /Link just pushed, so every binding found gets an object reference on that
        // link and records the link as its converter, which attachTree reads later.
        for (int i = 0; i < tableNode.getTable().size(); ++i) {
            final int id = tableNode.getTable().get(i);
            final FieldBinding binding = context.getBuffer().getStorage(id);
            if (binding == null) {
                continue;
            }
            final ActionList currentParent = this.currentParent();
            currentParent.addObjectReference(binding.getType(), binding.getName());
            binding.setConverter(currentParent);
        }
    }

    @Override
    public final void endEndnote() {
        popElement();
    }

    @Override
    public final void beginFigure(TaggedValue2 taggedValue2) {
        int kind = taggedValue2.getTagId();
        // Only tag id 1 gives /Formula, and every other id gives /Figure. The tag name becomes the
        // alternate text.
        pushElement(kind != 0 && kind == 1 ? "/Formula" : "/Figure", taggedValue2.getTagName());
    }

    @Override
    public final void beginEndnote() {
        pushElement("/Endnote", "");
    }

    @Override
    public final void endFigure() {
        popElement();
    }

    @Override
    public final void visitDeltaPrime() {
        popElement();
    }

    @Override
    public final void endTableRow() {
        popElement();
    }
}
