/*
 * Describes a declared Java class for the codec. The constructor resolves the unboxed type and a
 * numeric kind through ReflectionHelper once and packs three yes/no facts into a bit field. The
 * predicates then answer from those cached values with no further reflection. The non-final
 * members return null or false here, and createValue throws, so a subclass must override them to
 * behave otherwise.
 */
package app.codec;

class ClassDescriptor2 implements ExprNode {
    private Class type;
    private Class rawType;
    private int kind;
    private int flags;

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public Object getDefaultValue() {
        return null;
    }

    boolean isNullable() {
        return false;
    }

    boolean isComposite() {
        return false;
    }

    boolean isScalar() {
        return false;
    }

    ClassDescriptor2(final Class declaredType) {
        this.type = declaredType;
        this.rawType = ReflectionHelper.unboxedType(declaredType);
        this.kind = ReflectionHelper.typeCode(this.rawType);
        // Bit 1 is set when the declared type differs from its unboxed type, and bit 2 when
        // isPrimitiveClass holds.
        int flag = declaredType != this.rawType ? 1 : 0;

        if (ReflectionHelper.isPrimitiveClass(declaredType)) {
            flag |= 2;
        }

        // Bit 4 marks an enum type (isEnum).
        if (this.rawType != null && this.rawType.isEnum()) {
            flag |= 4;
        }

        this.flags = flag;
    }

    /**
     * False only when the primitive bit is set without the boxed bit: flags 2 gives false, while
     * flags 3 or 0 gives true.
     */
    final boolean acceptsNull() {
        return !this.isPrimitive() || this.isBoxed();
    }

    final boolean isBoxedPrimitive() {
        return this.isPrimitive() && this.isBoxed();
    }

    /**
     * True for kind code 18 or 3, for an enum, or for any kind that PrimitiveConverter treats as
     * numeric or boolean.
     */
    final boolean isTerminal() {
        return this.isStructKind() || this.isIntegerKind() || this.isEnum() ||
                PrimitiveConverter.isNumericOrBoolean(this.kind);
    }

    final boolean isPrimitive() {
        return (this.flags & 2) != 0;
    }

    final int getKind() {
        return this.kind;
    }

    final Class getRawType() {
        return this.rawType;
    }

    /**
     * The declared type.
     */
    @Override
    public final Class getType() {
        return this.type;
    }

    final boolean isBoxed() {
        return (this.flags & 1) != 0;
    }

    final boolean isEnum() {
        return (this.flags & 4) != 0;
    }

    final boolean isUnboxedPrimitive() {
        return this.isPrimitive() && !this.isBoxed();
    }

    final boolean isInline() {
        return PrimitiveConverter.isNumericOrBoolean(this.kind);
    }

    /**
     * In this class isComposite is always false, so the result rests on the boxed bit unless a
     * subclass overrides isComposite.
     */
    final boolean isSpecialKind() {
        return this.isBoxed() || this.isComposite();
    }

    /**
     * Has no default construction and always throws unless overridden.
     */
    Object createValue() {
        throw new UnsupportedOperationException();
    }

    final boolean isIntegerKind() {
        return this.kind == 3;
    }

    final boolean isStructKind() {
        return this.kind == 18;
    }
}
