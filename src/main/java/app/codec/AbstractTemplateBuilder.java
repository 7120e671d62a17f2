/*
 * Builds a tree of template nodes from calls that a subclass makes inside buildBody, and returns
 * the tree's root as the reader. createReader stores the emitter, settings, field writer and
 * output, pushes a root ObjectWriter onto nodeStack, and then runs buildBody. Each begin, open or
 * push method puts a container node on the stack, and its matching end method pops it, checks its
 * type, validates it through metadata and attaches it to the node that is then on top. bandStack
 * tracks the open bands so that each attached node receives the innermost one. current holds one
 * chart series between startCurrent and finishCurrent.
 */
package app.codec;

import java.util.Iterator;

abstract class AbstractTemplateBuilder implements ReaderFactory {
    private GuidTaggedValue output;
    private ChartSeriesBuilder current;
    private Emitter parser;
    private ExtendedSettings template;
    private FieldWriter metadata;
    /**
     * Open container nodes, with the root at the bottom; dispatched nodes become children of the
     * top one.
     */
    private ReverseStack nodeStack = new ReverseStack();
    /**
     * Holds only open band nodes, each of which is also on nodeStack, so the innermost band can be
     * found quickly.
     */
    private ReverseStack bandStack = new ReverseStack();

    /**
     * Decides whether a closed container is attached. hasField is asked with the node's first
     * value, the closing value and its compressed flag. If the field exists and the node is not
     * empty, the method returns without attaching the node. If the field is absent, a non-null
     * describeField message is thrown, while a null message lets the node through. Otherwise
     * second is set to the value, an empty node records hasValue through setAbsolute, and the node
     * goes to the new top of the stack.
     */
    private void applyElement(LinkedTerm node, Object value) {
        boolean isAppend = node.isCompressed();
        boolean hasValue = metadata.hasField(node.getFirst(), value, isAppend);
        if (hasValue && !node.isEmpty()) {
            return;
        }
        if (!hasValue) {
            String message = metadata.describeField(node.getFirst(), value, isAppend);
            if (message != null) {
                throw new ColorFormatException(message);
            }
        }
        node.setSecond(value);
        if (node.isEmpty()) {
            node.setAbsolute(hasValue);
        }
        dispatchNode(node);
    }

    /**
     * The top of nodeStack is cast to LinkedTerm and receives the node, along with the innermost
     * open band or null when no band is open.
     */
    private void dispatchNode(ChainNode node) {
        ((LinkedTerm) nodeStack.peek()).appendChild(node, bandStack.size() != 0 ? (MapOperationNode) bandStack.peek() : null);
    }

    /**
     * The band goes onto both stacks because endBand pops both. Its context stays registered as a
     * facet on the parser's descriptor until endBand removes it.
     */
    protected final void openBand(Object value, ContextPair contextPair) {
        MapOperationNode band = new MapOperationNode(value, contextPair);
        nodeStack.push(band);
        bandStack.push(band);
        parser.getContext().getDescriptor().addFacet(band.getContext());
    }

    @Override
    public final ElementHandler createReader(Emitter emitter, ExtendedSettings settings, FieldWriter writer, GuidTaggedValue guidValue) throws Exception {
        parser = emitter;
        template = settings;
        metadata = writer;
        output = guidValue;
        // Fresh stacks on each call keep the nodes of an earlier build, including one that failed,
        // out of this one.
        nodeStack = new ReverseStack();
        bandStack = new ReverseStack();
        ObjectWriter root = new ObjectWriter();
        // With the root at the bottom, top-level nodes attach to it.
        nodeStack.push(root);
        try {
            buildBody();
        } catch (ColorFormatException e) {
            // Format errors raised while building surface as IllegalStateException, with the
            // message passed through the subclass's localize.
            throw new IllegalStateException(localize(e.getMessage()));
        }
        // A begin with no matching end leaves its node above the root, so this pop returns that
        // node instead of the root.
        if (nodeStack.pop() != root) {
            throw new IllegalStateException("Unexpected end of template.");
        }
        return root;
    }

    protected final ContextPair getCurrentFactory() {
        return parser.parseVariable(template);
    }

    protected final void emitOperation(int index, ValueProvider value) {
        // Bubble size and the x, y and shared x values go through parser.simplify. Colors and the
        // removal flag are stored as given.
        current.setBubbleSize(index, parser.simplify(value));
    }

    protected final GuidTaggedValue getOutput() {
        return output;
    }

    protected final void addValueNode(Object index, Object name, ValueProvider factory, String type, int firstNumber, int secondNumber, boolean calculateParmsSize) {
        dispatchNode(new ValueFieldWriter(index, name, factory, type, firstNumber, secondNumber, calculateParmsSize));
    }

    protected final void pushSegment(Object name, ValueProvider value) {
        ConditionalNode node = new ConditionalNode(name, value);
        nodeStack.push(node);
    }

    protected final void emitFlags(int x, boolean x2, boolean y) {
        current.setBubble(x, x2);
        current.setScatter(x, y);
    }

    protected final void emitOperand(int index, ValueProvider value) {
        current.setRemovalFlag(index, value);
    }

    protected final void endSegment(Object name, boolean calculateParmsSize) {
        // The node has already been popped when the type is checked, and a null cast result
        // reports an end that does not match the most recent begin.
        ConditionalNode node = TypeCaster.cast(nodeStack.pop(), ConditionalNode.class);
        if (node == null) {
            throw new ColorFormatException("An option end is not expected.");
        }
        node.setFlag(calculateParmsSize);
        applyElement(node, name);
    }

    /**
     * Renames every node on nodeStack whose first value equals name. Each item is cast to
     * LinkedTerm. Equal names return at once.
     */
    protected final void replaceValue(Object name, Object name2) {
        if (name.equals(name2)) {
            return;
        }
        Iterator iterator = nodeStack.iterator();
        while (iterator.hasNext()) {
            ChainNode item = (LinkedTerm) iterator.next();
            if (item.getFirst() != null && item.getFirst().equals(name)) {
                item.setFirst(name2);
            }
        }
    }

    protected final void addRef(Object name, Object name2, ValueProvider factory) {
        dispatchNode(new ReferenceNode(name, name2, factory, metadata.getMessageClass()));
    }

    protected final void flushOutput() {
        parser.endScope();
    }

    protected final void emitSecondaryCode(int index, ValueProvider value) {
        current.setPointColor(index, value);
    }

    protected final void emitPrimaryCode(int index, ValueProvider value) {
        current.setYValue(index, parser.simplify(value));
    }

    /**
     * Replaces any series already in current. Its data source stays a descriptor facet until
     * finishCurrent removes it.
     */
    protected final void startCurrent(Object x, Object y, ContextPair style, String interpolation, int i) {
        current = new ChartSeriesBuilder(x, y, style, interpolation, i);
        parser.getContext().getDescriptor().addFacet(current.getDataSource());
    }

    protected final ValueProvider getTemplateNode() {
        return parser.parseExpression(template);
    }

    protected final void emitLiteral(int index, ValueProvider value) {
        current.setXValue(index, parser.simplify(value));
    }

    protected final void endBand(Object name, boolean calculateParmsSize) {
        // A band must be on top of nodeStack. It is then popped from bandStack too, so the two
        // stacks stay in step.
        MapOperationNode band = TypeCaster.cast(nodeStack.pop(), MapOperationNode.class);
        if (band == null) {
            throw new ColorFormatException("A band end is not expected.");
        }
        bandStack.pop();
        band.setModified(calculateParmsSize);
        applyElement(band, name);
        // The facet is removed only after the band is attached.
        parser.getContext().getDescriptor().removeFacet(band.getContext());
    }

    protected final TypePair getStyleInfo() {
        return parser.parseDeclaration(template);
    }

    protected final void addLinkNode(Object name, Object name2, ValueProvider factory, ValueRecord info) {
        dispatchNode(new RecordNode(name, name2, factory, info, output));
    }

    protected final void emitCode(int index, ValueProvider value) {
        current.setSeriesColor(index, value);
    }

    protected final void addTypedNode(Object name, Object name2, TypePair style) {
        dispatchNode(new PropertyUpdater(name, name2, style));
    }

    protected final FieldWriter getMetadata() {
        return metadata;
    }

    protected final void endBackground(Object value) {
        TagWriter tag = TypeCaster.cast(nodeStack.pop(), TagWriter.class);
        if (tag == null) {
            throw new ColorFormatException("A background color setting end is not expected.");
        }
        applyElement(tag, value);
    }

    protected final void emitNumber(ValueProvider value) {
        current.setSharedX(parser.simplify(value));
    }

    protected final void addIndexedNode(Object name, Object name2, ValueProvider factory, int index) {
        dispatchNode(new ImageFieldWriter(name, name2, factory, index));
    }

    protected final void beginBackground(Object name, ValueProvider value) {
        TagWriter tag = new TagWriter(name, value);
        nodeStack.push(tag);
    }

    protected final void beginCondition(Object name) {
        FlagState flag = new FlagState(name);
        nodeStack.push(flag);
    }

    protected final void endCondition(Object value, boolean calculateParmsSize) {
        FlagState flag = TypeCaster.cast(nodeStack.pop(), FlagState.class);
        if (flag == null) {
            throw new ColorFormatException("A condition end is not expected.");
        }
        flag.setActive(calculateParmsSize);
        applyElement(flag, value);
    }

    /**
     * The emit methods dereference current, so subclasses can use this to check that a series has
     * been started.
     */
    protected final boolean hasCurrent() {
        return current != null;
    }

    protected final void addDataNode(Object name, Object name2) {
        dispatchNode(new DataNode(name, name2));
    }

    protected final ExtendedSettings getTemplate() {
        return template;
    }

    protected final void finishCurrent() {
        // The series is validated before it is attached. Clearing current afterwards means the
        // next series needs a new startCurrent.
        current.validate();
        dispatchNode(current);
        parser.getContext().getDescriptor().removeFacet(current.getDataSource());
        current = null;
    }

    /**
     * Makes the begin, end, add and emit calls that shape the tree. It runs after the root is
     * pushed and before the root check.
     */
    protected abstract void buildBody() throws Exception;

    /**
     * Receives the ColorFormatException message before it is rethrown.
     */
    protected abstract String localize(String str);
}
