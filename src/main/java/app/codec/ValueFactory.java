/*
 * Builds a ClassDescriptor2 for a type, choosing a subclass by which of value and defaultValue are
 * non-null, so an override exists only for a value that was supplied. With both null, the plain
 * base descriptor is returned.
 */
package app.codec;

final class ValueFactory {
    static ClassDescriptor2 create(Class type, Object value, Object defaultValue) {
        if (value != null && defaultValue != null) {
            return new DualValue(type, value, defaultValue);
        }
        if (value != null) {
            return new ObjectValue(type, value);
        }
        if (defaultValue != null) {
            return new ConstantValue(type, defaultValue);
        }
        return new ClassDescriptor2(type);
    }

    private static final class ObjectValue extends ClassDescriptor2 {
        private Object value;

        ObjectValue(Class type, Object value2) {
            super(type);
            this.value = value2;
        }

        @Override // app.codec.ClassDescriptor2
        public final Object getValue() {
            return this.value;
        }
    }

    private static class ConstantValue extends ClassDescriptor2 {
        private Object value;

        ConstantValue(Class type, Object value2) {
            super(type);
            this.value = value2;
        }

        @Override // app.codec.ClassDescriptor2
        public final Object getDefaultValue() {
            return this.value;
        }
    }

    /**
     * Used when both values are set: the default comes from ConstantValue, and getValue is
     * overridden here.
     */
    private static final class DualValue extends ConstantValue {
        private Object first;

        DualValue(Class type, Object first2, Object value) {
            super(type, value);
            this.first = first2;
        }

        @Override // app.codec.ClassDescriptor2
        public final Object getValue() {
            return this.first;
        }
    }
}
