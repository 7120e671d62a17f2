/*
 * Picks the op_Explicit or op_Implicit method that converts a source type to a target type, by
 * overriding accepts2, conflicts and getHolder of FilteredAccessor. Two ConversionCandidate
 * helpers each pin one side: ExplicitConversion compares getEntry(candidate, 0) with the source
 * type, ImplicitConversion compares getAccessor(candidate) with the target type. getHolder has
 * both helpers select a type first, then asks the base class for a holder, making a second pass
 * with retried set only when the first finds none.
 */
package app.codec;

final class UserDefinedConversionResolver
        extends FilteredAccessor {

    /**
     * indexOf yields 0 or 1 for these two names; accepts2 rejects every other result.
     */
    private static final KeywordTable CONVERSION_OPERATORS = new KeywordTable("op_Explicit", "op_Implicit");

    private ConversionCandidate explicitConversion;
    private ConversionCandidate implicitConversion;

    // true during the second lookup pass
    private boolean retried;

    /**
     * The base class sees only the source type; the target type lives in ImplicitConversion's
     * source field.
     */
    UserDefinedConversionResolver(ClassDescriptor2 sourceType,
                                  ClassDescriptor2 targetType) {
        super(new ClassDescriptor2[] {sourceType});
        this.explicitConversion = new ExplicitConversion(this, sourceType);
        this.implicitConversion = new ImplicitConversion(this, targetType);
    }

    private boolean isApplicable2(ReflectiveNode candidate) {
        // The first pass admits only candidates whose usesCache differs from true, the second only
        // those where it is true.
        if (usesCache(candidate) != retried)
            return false;
        if (!this.explicitConversion.matchesSelected(candidate))
            return false;
        if (!this.implicitConversion.matchesSelected(candidate))
            return false;
        return true;
    }

    @Override
    protected final boolean conflicts(ReflectiveNode candidate,
                                      ReflectiveNode otherCandidate) {
        // A candidate wins a conflict only when it fits the current pass and both selected types
        // and the other candidate does not.
        return isApplicable2(candidate) && !isApplicable2(otherCandidate);
    }

    @Override
    protected final boolean accepts2(ReflectiveNode candidate) {
        int opNameIndex = CONVERSION_OPERATORS.indexOf(candidate.getName());
        if (opNameIndex != 0 && opNameIndex != 1)
            return false;
        // Exactly one type per candidate is required.
        if (candidate.getTypes().length != 1)
            return false;
        // Each side must be assignable one way or the other, so unrelated types are dropped here.
        if (!this.explicitConversion.checkConversion(candidate))
            return false;
        if (!this.implicitConversion.checkConversion(candidate))
            return false;
        return true;
    }

    @Override
    public final ReflectiveNode getHolder() {
        if (getCandidates() == null)
            return null;
        // If either side finds no type, null is returned and the base lookup never runs.
        if (!this.explicitConversion.selectCandidate())
            return null;
        if (!this.implicitConversion.selectCandidate())
            return null;
        // Reset on every call so an earlier second pass cannot carry over.
        this.retried = false;
        ReflectiveNode holder = super.getHolder();
        if (holder == null) {
            this.retried = true;
            holder = super.getHolder();
        }
        return holder;
    }

    /**
     * One side of a conversion: source is the fixed type on that side, getTargetType reads the
     * matching type from a candidate, and selected keeps the candidate chosen by selectCandidate.
     */
    private abstract static class ConversionCandidate {

        private ReflectiveNode selected;
        private UserDefinedConversionResolver owner;
        private ClassDescriptor2 source;

        protected ConversionCandidate(UserDefinedConversionResolver owner,
                                      ClassDescriptor2 source) {
            this.owner = owner;
            this.source = source;
        }

        protected final UserDefinedConversionResolver getOwner() {
            return this.owner;
        }

        protected final ClassDescriptor2 getSource() {
            return this.source;
        }

        protected abstract ClassDescriptor2 getTargetType(ReflectiveNode candidate);

        private boolean isConvertible(ReflectiveNode candidate,
                                      boolean reverse) {
            ClassDescriptor2 targetType = getTargetType(candidate);
            // reverse swaps the argument order given to isStrictlyAssignable.
            ClassDescriptor2 higherType = reverse ? targetType : this.source;
            ClassDescriptor2 lowerType = reverse ? this.source : targetType;
            return TypeChecks.isStrictlyAssignable(lowerType, higherType);
        }

        private boolean sameTargetType(ReflectiveNode candidate,
                                       ReflectiveNode otherCandidate) {
            ClassDescriptor2 targetType = getTargetType(candidate);
            ClassDescriptor2 otherTargetType = getTargetType(otherCandidate);
            // Types are compared by identity of getType(), not equals.
            return targetType.getType() == otherTargetType.getType();
        }

        // Returns the single convertible candidate that is at least as specific as all others, or null
        protected final ReflectiveNode findBest(boolean reverse) {
            ReflectiveNode best = null;
            for (ReflectiveNode cur : (Iterable<ReflectiveNode>) this.owner.getCandidates()) {
                // Candidates sharing the current best's type are skipped; with types A, A, B and A
                // qualifying, the second A is ignored, and if B also qualifies the result is null.
                if (best == null || !sameTargetType(best, cur)) {
                    if (isConvertible(cur, reverse)) {
                        boolean notMostSpecific = false;
                        for (ReflectiveNode other : (Iterable<ReflectiveNode>) this.owner.getCandidates()) {
                            if (cur != other && isConvertible(other, reverse)) {
                                ReflectiveNode higherMember = reverse ? other : cur;
                                ReflectiveNode lowerMember = reverse ? cur : other;
                                ClassDescriptor2 higherTarget = getTargetType(higherMember);
                                ClassDescriptor2 lowerTarget = getTargetType(lowerMember);
                                // One failed strict check against any other convertible candidate
                                // disqualifies cur.
                                if (!TypeChecks.isStrictlyAssignable(lowerTarget, higherTarget)) {
                                    notMostSpecific = true;
                                    break;
                                }
                            }
                        }
                        if (!notMostSpecific) {
                            if (best == null)
                                best = cur;
                            else
                                return null;
                        }
                    }
                }
            }
            return best;
        }

        protected abstract ReflectiveNode pickCandidate(boolean supertypeMatch, boolean subtypeMatch);

        abstract boolean checkConversion(ReflectiveNode candidate);

        final boolean selectCandidate() {
            boolean supertypeMatch = false;
            boolean subtypeMatch = false;
            ReflectiveNode match = null;
            for (ReflectiveNode cur : (Iterable<ReflectiveNode>) this.owner.getCandidates()) {
                ClassDescriptor2 targetType = getTargetType(cur);
                // An exact type match ends the scan at once; otherwise the loop only records which
                // way related types lie.
                if (this.source.getType() == targetType.getType()) {
                    match = cur;
                    break;
                }
                if (TypeChecks.isStrictlyAssignable(this.source, targetType))
                    supertypeMatch = true;
                else if (TypeChecks.isStrictlyAssignable(targetType, this.source))
                    subtypeMatch = true;
            }
            // Without an exact match or any related type, selected becomes null and false is
            // returned.
            if (match == null && (supertypeMatch || subtypeMatch))
                match = pickCandidate(supertypeMatch, subtypeMatch);
            this.selected = match;
            return match != null;
        }

        final boolean matchesSelected(ReflectiveNode candidate) {
            // Compares against the type of the candidate stored by the last selectCandidate call.
            return sameTargetType(this.selected, candidate);
        }

    }

    private static final class ExplicitConversion
            extends ConversionCandidate {

        ExplicitConversion(UserDefinedConversionResolver owner,
                           ClassDescriptor2 source) {
            super(owner, source);
        }

        @Override
        protected final ClassDescriptor2 getTargetType(ReflectiveNode candidate) {
            return getOwner().getEntry(candidate, 0);
        }

        @Override
        final boolean checkConversion(ReflectiveNode candidate) {
            ClassDescriptor2 targetType = getTargetType(candidate);
            // Explicit side: source type and getEntry type may be related in either direction.
            return TypeChecks.isAssignableEitherWay(getSource(), targetType);
        }

        @Override
        protected final ReflectiveNode pickCandidate(boolean supertypeMatch, boolean subtypeMatch) {
            // When supertypeMatch is set, findBest runs reversed.
            return findBest(supertypeMatch);
        }

    }

    private static final class ImplicitConversion
            extends ConversionCandidate {

        ImplicitConversion(UserDefinedConversionResolver owner,
                           ClassDescriptor2 source) {
            super(owner, source);
        }

        @Override
        protected final ClassDescriptor2 getTargetType(ReflectiveNode candidate) {
            return getOwner().getAccessor(candidate);
        }

        @Override
        final boolean checkConversion(ReflectiveNode candidate) {
            ClassDescriptor2 targetType = getTargetType(candidate);
            // The argument order is swapped relative to ExplicitConversion.
            return TypeChecks.isAssignableEitherWay(targetType, getSource());
        }

        @Override
        protected final ReflectiveNode pickCandidate(boolean supertypeMatch, boolean subtypeMatch) {
            // With both flags set, explicit runs reversed and implicit does not; a subtype match
            // alone turns reverse off here.
            return findBest(!subtypeMatch);
        }

    }

}
