package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Selects the best matching node for a list of type constraints.
 */
abstract class ConstraintChain implements Accessor {
    private ClassDescriptor2[] constraints;
    private ArrayList candidates;

    protected ConstraintChain(ClassDescriptor2[] candidates) {
        this.constraints = candidates;
    }

    /**
     * True when the constraint at index is covered by the last entry used as a spread. That is any
     * index past the entries, or the last index when its constraint does not fit the entry
     * directly. Always false under strict matching.
     */
    private boolean matchesAt(ReflectiveNode holder, int index) {
        if (isStrict()) {
            return false;
        }

        int length = holder.getTypes().length;
        if (index < length - 1) {
            return false;
        } else if (index >= length) {
            return true;
        }

        ClassDescriptor2 constraint = constraints[index];
        ArrayDescriptor entry = getEntry(holder, index);
        return !TypeChecks.isAssignableWithConstant(constraint, entry);
    }

    private boolean isCompleteMatch(ReflectiveNode holder) {
        if (isStrict()) {
            return true;
        }
        // With at least as many constraints as entries, a match is complete unless the last
        // constraint needs the spread. Otherwise it is complete only for a holder without varargs.
        if (constraints.length != 0 && constraints.length >= holder.getTypes().length) {
            return !matchesAt(holder, constraints.length - 1);
        }

        return !holder.isVariadic();
    }

    /**
     * Returns true if left is a better match than right for the expected type.
     */
    private static boolean isPreferred(ClassDescriptor2 expected, ClassDescriptor2 left, ClassDescriptor2 right) {
        // For a non-composite expected type an exact type match decides first, then one-way
        // assignability. The last rule prefers a non-char primitive over a char kind.
        if (!expected.isComposite()) {
            boolean left1 = left.getType() == expected.getType();
            boolean right1 = right.getType() == expected.getType();
            if (left1 && !right1) {
                return true;
            } else if (right1) {
                return false;
            }
        }

        boolean lefttoright = TypeChecks.isAssignableWithConstant(left, right);
        boolean righttoleft = TypeChecks.isAssignableWithConstant(right, left);
        if (lefttoright && !righttoleft) {
            return true;
        } else if (righttoleft) {
            return false;
        }

        return !left.isBoxedPrimitive() && !left.isEnum() &&
                !right.isBoxedPrimitive() && !right.isEnum() &&
                PrimitiveConverter.isPrimitiveCode(left.getKind()) && !PrimitiveConverter.isCharCode(left.getKind()) &&
                PrimitiveConverter.isCharCode(right.getKind()) && right.getKind() != 4;
    }

    /**
     * Gets the type of the holder's entry at the index; for an index matched by the last entry as a
     * spread, returns that entry's element type.
     */
    private ClassDescriptor2 getConstraintAt(ReflectiveNode holder, int index) {
        // Positions covered by the spread are compared against the last entry's element type.
        if (matchesAt(holder, index)) {
            return getEntry(holder, holder.getTypes().length - 1).getElementType();
        }

        ArrayDescriptor entry = getEntry(holder, index);
        return entry;
    }

    /**
     * Register a holder to the list of holders that are candidates for dispatch at currently walked level.
     */
    @Override
    public final void setHolder(ReflectiveNode holder) {
        if (!isApplicable(holder)) {
            return;
        }

        if (candidates == null) {
            candidates = new ArrayList();
        }

        // Incomplete matches are stored as ReflectiveFieldCopy wrappers, so getCandidates and
        // getHolder see the wrapper, not the node passed in.
        if (!isCompleteMatch(holder)) {
            holder = new ReflectiveNode.ReflectiveFieldCopy(holder);
        }

        ArrayListUtil.addReturnIndex(candidates, holder);
    }

    /**
     * Allows subclasses to override the action of getting an entry.
     *
     * @param holder the node whose entries are read
     * @param index  the entry index
     * @return the entry at the specified index.
     */
    protected ArrayDescriptor getEntry(ReflectiveNode holder, int index) {
        return holder.getTypes()[index];
    }

    /**
     * Returns true if left is preferred over right
     */
    protected final boolean dominates(ReflectiveNode leftNode, ReflectiveNode rightNode) {
        boolean left = false, right = false;
        // Left loses as soon as right is preferred at any position. The flag named right records
        // that left was preferred somewhere.
        for (int i = 0; i < constraints.length; i++) {
            ClassDescriptor2 expected = constraints[i];
            ClassDescriptor2 actualLeft = getConstraintAt(leftNode, i);
            ClassDescriptor2 actualRight = getConstraintAt(rightNode, i);

            if (isPreferred(expected, actualRight, actualLeft)) {
                return false;
            }
            if (isPreferred(expected, actualLeft, actualRight)) {
                right = true;
            }
        }

        if (right) {
            return true;
        }
        if (isStrict()) {
            // strict matching compares neither completeness nor entry counts
        } else if (isCompleteMatch(leftNode) && !isCompleteMatch(rightNode)) {
            return true;
        } else {
            int leftLength = leftNode.getTypes().length;
            int rightLength = rightNode.getTypes().length;

            if (leftLength <= constraints.length && leftLength > rightLength) {
                return true;
            } else if (leftLength <= constraints.length && rightLength > constraints.length) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if the passed holder's member can be assigned parameters that match the walker's constraints.
     */
    protected final boolean accepts(ReflectiveNode holder) {
        if (isStrict()) {
            if (holder.getTypes().length != constraints.length) {
                return false;
            }
        } else {
            // A holder with no entries accepts only an empty constraint list. This also keeps
            // leftCount - 1 below from going negative.
            if (holder.getTypes().length == 0) {
                return constraints.length == 0;
            }

            // Fewer entries than constraints is allowed only if the last entry is a param array
            // whose element type accepts every extra constraint.
            boolean leftMethod = holder.getTypes().length >= constraints.length;
            if (!leftMethod) {
                int leftCount = holder.getTypes().length;
                ArrayDescriptor entry = getEntry(holder, leftCount - 1);
                if (entry.isVarArgs()) {
                    ClassDescriptor2 spread = entry.getElementType();
                    leftMethod = true;
                    for (int i = leftCount; i < constraints.length; i++) {
                        if (!TypeChecks.isAssignableWithConstant(constraints[i], spread)) {
                            leftMethod = false;
                            break;
                        }
                    }
                }
            }
            if (!leftMethod) {
                return false;
            }

            boolean rightMethod = holder.getTypes().length <= constraints.length;
            if (!rightMethod) {
                // Entries beyond the constraints must all be param arrays.
                for (int i = constraints.length, length = holder.getTypes().length; i < length; i++) {
                    ArrayDescriptor entry = getEntry(holder, i);
                    if (!entry.isVarArgs()) {
                        return false;
                    }
                }
            }
        }

        int max = Math.min(holder.getTypes().length, constraints.length);
        for (int i = 0; i < max; i++) {
            ClassDescriptor2 expected = constraints[i];
            ArrayDescriptor entry = getEntry(holder, i);

            // Non-strict matching also accepts a position through the param array's element type.
            if (!TypeChecks.isAssignableWithConstant(expected, entry)) {

                if (isStrict()) {
                    return false;
                } else if (!entry.isVarArgs() ||
                        !TypeChecks.isAssignableWithConstant(expected, entry.getElementType())) {
                    return false;
                }
            }
        }

        return true;
    }

    protected abstract boolean conflicts(ReflectiveNode left, ReflectiveNode right);

    /**
     * True if the holder is a dispatcher for the walked type.
     */
    protected abstract boolean isApplicable(ReflectiveNode holder);

    /**
     * True if the types must match exactly.
     */
    protected boolean isStrict() {
        return false;
    }

    /**
     * Retrieves the list of selected holders for dispatch at currently walked level.
     */
    protected final Iterable getCandidates() {
        return candidates;
    }

    /**
     * Computes and returns the best holder for dispatching at currently walked level.
     */
    @Override
    public ReflectiveNode getHolder() {
        // Null until setHolder has accepted a holder.
        if (candidates == null) {
            return null;
        }

        ReflectiveNode resultNode = null;
        // A candidate survives only if conflicts returns true against every other candidate.
        // Exactly one survivor is returned; none or several give null.
        for (ReflectiveNode left : (Iterable<ReflectiveNode>) candidates) {
            boolean discarded = false;
            Iterator iterator = candidates.iterator();
            while (iterator.hasNext()) {
                ReflectiveNode right = (ReflectiveNode) iterator.next();
                if (left != right && !conflicts(left, right)) {
                    discarded = true;
                    break;
                }
            }
            if (!discarded) {
                if (resultNode != null) {
                    return null;
                }
                resultNode = left;
            }
        }
        return resultNode;
    }

    protected final ClassDescriptor2[] getConstraints() {
        return constraints;
    }
}
