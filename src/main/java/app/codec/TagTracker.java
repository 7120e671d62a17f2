/*
 * Validation handler that looks up a declaration at each element start and keeps declarations on a
 * depth stack. For tracked declarations, it marks which attribute slots appeared in a reused
 * BitSet. The expected order of calls is validateElementStart, then validateAttribute for each
 * attribute, then validateElementAndAttributes, then validateElementEnd.
 * validateElementAndAttributes adds a default for each open slot left unmarked and reports the
 * declaration's level, or 4 when there is none; validateElementEnd pops the stack.
 */
package app.codec;

import java.util.BitSet;
import java.util.Map;

public final class TagTracker extends AbstractParserHandler
{
	protected boolean tracking;
	protected BitSet openSlots;
	protected boolean capturing;
	/**
	 * Reused for every tracked element; openSlots points at it, so the marks of one element are
	 * cleared when the next tracked element starts.
	 */
	BitSet scratchSet;

	public TagTracker(final ParserContext context, final ParseState resolver, final boolean allowExternalDiscovery,
		final Map<QualifiedName, ElementDecl> defaults, final Map<String, SchemaResource> imports)
	{
		super(context, resolver, allowExternalDiscovery, defaults, imports);
		this.tracking = false;
		this.openSlots = null;
		this.capturing = false;
	}

	@Override
	protected final DtdSubset newRoot() {
		ErrorUtil.fail(null);
		return null;
	}

	@Override
    public final void validateElementStart(final String localName, final String uri, final String prefix) throws ParseException2
	{
		this.lookupKey.withNames(prefix, localName);
		ElementDecl attribute = this.attributeMap.get(this.lookupKey);
		// depth is post-incremented, so this element's declaration goes in the old depth slot; the
		// stack grows first when it is full.
		int depth = this.depth++;
		ElementDecl[] stack = this.attributeStack;
		if (depth >= stack.length)
			stack = this.attributeStack = (ElementDecl[])ArrayUtils2.growArray(stack);

		this.attributeStack[depth] = attribute;
		this.currentAttribute = attribute;
		// Attribute positions restart at zero for each element.
		this.stackTop = 0;
		this.markIndex = -2;

		// Without a declaration, or with one that has no attribute definitions, attributes are
		// looked up in the shared defaultAttributes and neither tracking nor capturing applies.
		if (attribute == null) {
			this.defaults = AbstractParserHandler.defaultAttributes;
			this.tracking = false;
			this.openSlots = null;
			this.capturing = false;
			return;
		}

		this.defaults = attribute.definition;
		if (this.defaults == null) {
			this.defaults = AbstractParserHandler.defaultAttributes;
			this.tracking = false;
			this.openSlots = null;
			this.capturing = false;
			return;
		}

		// pending comes from the base class; markPending here does nothing, so this class never
		// sets it.
		this.capturing = pending || attribute.inline;
		tracking = attribute.tracked;
		if (tracking) {
			final int slotCount = attribute.getSlotCount();
			BitSet mask = scratchSet;
			if (mask == null) {
				// Sized for the first tracked element only; later elements with more slots rely on
				// BitSet growing as bits are set.
				mask = new BitSet(slotCount);
				scratchSet = mask;
			}
			else {
				// Clearing drops the marks left by the previous tracked element.
				mask.clear();
			}

			openSlots = mask;
		}
		else openSlots = null;
	}

	@Override
    public final void markPending()
	{
	}

	@Override
	public final int validateElementEnd(final String localName, final String uri, final String prefix) throws ParseException2
	{
		// Pops the scope pushed by validateElementStart; gives 4 at the outermost level or under a null scope,
		// else the enclosing scope's level.
		this.depth = this.depth - 1;
		// Clearing the popped slot drops the reference to its declaration.
		this.attributeStack[this.depth] = null;

		if (this.depth <= 0) {
			return 4;
		}

		ElementDecl container = this.attributeStack[this.depth - 1];
		if (container == null) {
			return 4;
		}

		return container.getLevel();
	}

	@Override
	public final void validationCompleted(final boolean endOfDocument)
	{
		// Ignore this
	}

	@Override
	public final boolean isFinished()
	{
		return false;
	}

	@Override
	public final int validateElementAndAttributes() throws ParseException2
	{
		ElementDecl currentAttr =  this.currentAttribute;
		final boolean tracking = this.tracking;
		// validateElementStart sets tracking only after finding a non-null declaration with
		// definitions, so currentAttr is non-null inside this block.
		if (tracking) {
			final BitSet mask = openSlots;
			int start = 0;
			final int count = currentAttr.getSlotCount();
			// Visits each unmarked slot below the slot count; for example, count 3 with only bit 1
			// set visits slots 0 and 2 and adds a default for each of them that is open.
			start = mask.nextClearBit(start);
			while (start < count) {
				final AttributeDefinition slot = currentAttr.slots.get(start);
				if (slot.isOpen()) {
					addDefaultAttribute(slot);
				}

				start = mask.nextClearBit(start + 1);
			}
		}

		if (currentAttr == null)
			return 4;

		return currentAttr.getLevel();
	}

	@Override
	public final String validateAttribute(final String localName, final String uri, final String prefix, final String value) throws ParseException2
	{
		// Every attribute pushes its definition, null when unknown, so elementStack positions
		// follow the attribute order.
		final AttributeDefinition slot = this.defaults.get(this.lookupKey.withNames(prefix, localName));
		int stackTop = this.stackTop++;
		AttributeDefinition[] stack = this.elementStack;
		if (stackTop >= stack.length)
			stack = this.elementStack = (AttributeDefinition[])ArrayUtils2.growArray(stack);

		this.elementStack[stackTop] = slot;
		if (slot != null) {
			final boolean tracking = this.tracking;
			if (tracking) {
				final int index = slot.getIndex();
				// Definitions with a negative index are not marked.
				if (index >= 0) {
					this.openSlots.set(index);
				}
			}
		}

		// This String overload always returns null, even while capturing; only the char-array
		// overload can return a normalized value.
		return null;
	}

	@Override
	public final String validateAttribute(final String localName, final String uri, final String prefix, final char[] value, final int off, final int len) throws ParseException2
	{
		final AttributeDefinition slot = this.defaults.get(this.lookupKey.withNames(prefix, localName));
		int stackTop = this.stackTop++;
		AttributeDefinition[] stack = this.elementStack;
		if (stackTop >= stack.length)
			stack = this.elementStack = (AttributeDefinition[])ArrayUtils2.growArray(stack);

		this.elementStack[stackTop] = slot;
		if (slot != null) {
			final boolean tracking = this.tracking;
			if (tracking) {
				final int index = slot.getIndex();
				if (index >= 0) this.openSlots.set(index);
			}

			final boolean capturing = this.capturing;
			// While capturing, the definition's normalization of the character range is returned;
			// otherwise the method returns null.
			if (capturing) {
				return slot.normalize(value, off, len);
			}
		}

		return null;
	}
}
