package app.codec;

import java.util.Map;

class ConditionalNode extends LinkedTerm {
	/**
	 * Creates a conditional node.
	 * 
	 * @param stack
	 *            The data stack.
	 * @param condition
	 *            The condition.
	 */
	ConditionalNode(Object stack, ValueProvider condition) {
		super(stack);
		// A null condition is allowed. Otherwise it must report the primitive boolean type.
		if (condition != null
				&& condition.getType() != boolean.class)
			throw new ColorFormatException(
					"A conditional expression should return a Boolean value.");
		this.condition = condition;
	}

	/**
	 * Evaluate the state of this node. When the condition holds and the owner
	 * was not yet resolved, the owner is marked as resolved.
	 * 
	 * @return Whether the node is active.
	 * @throws Exception
	 */
	private boolean evaluate() throws Exception {
		// Once the owner is resolved, this node stays inactive, so only the first node that holds
		// takes effect. The owner must be a FlagState.
		if (((FlagState) getInfo()).isVisited()) {
			return false;
		}
		// Without a condition the node counts as holding; otherwise it holds when the value is
		// true. The value must be a non-null Boolean.
		boolean condition = hasNoCondition() ? false : !((Boolean) (this.condition
				.evaluate())).booleanValue();
		if (condition)
			return false;
		((FlagState) getInfo()).markVisited();
		return true;
	}

	@Override
	final boolean isEmpty() {
		return true;
	}

	@Override
	final boolean isLast() {
		return true;
	}

	/**
	 * Evaluates the node.
	 * 
	 * @throws Exception
	 */
	@Override
	protected final void emitEmpty() throws Exception {
		// Runs evaluate for its side effect. After this marks the owner resolved, a later evaluate
		// in write returns false.
		evaluate();
	}

	/**
	 * Writes the children when the node is active, otherwise hands the
	 * values to the writer.
	 * 
	 * @param evw
	 *            The writer.
	 * @param stack
	 *            The first value passed to the writer.
	 * @param defaultObject
	 *            The second value passed to the writer.
	 * @param op
	 *            The map used to write the children.
	 * @throws Exception
	 */
	@Override
	final protected void writeRange(FieldWriter evw, Object stack,
			Object defaultObject, Map op) throws Exception {
		if (evaluate()) {
			visitChildren(evw, op);
		} else {
			// An inactive node passes both values and its flag to the writer instead of writing
			// its children.
			evw.writeUnknown(stack, defaultObject, flag);
		}
	}

	@Override
	final boolean isCompressed() {
		return flag;
	}

	@Override
	final boolean isSkipped() {
		return cached;
	}

	/**
	 * Whether a condition has not been set.
	 * 
	 * @return Whether a condition has not been set.
	 */
	final boolean hasNoCondition() {
		return condition == null;
	}

	/**
	 * Set the logical flag for this node.
	 * 
	 * @param flag
	 *            Whether the logical value was set
	 */
	final void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Set the cached evaluation result.
	 * 
	 * @param cached
	 *            The state of the test.
	 */
	@Override
	final void setAbsolute(boolean cached) {
		this.cached = cached;
	}

	private ValueProvider condition;
	private boolean cached;
	private boolean flag;
}
