/*
 * Describes an array class by wrapping its component type in a ClassDescriptor2, which is returned
 * as the element type; it always reports varargs.
 */
package app.codec;

final class ArrayTypeAdapter extends ArrayDescriptor {
    private ClassDescriptor2 componentAdapter;

    ArrayTypeAdapter(Class cls) {
        super(cls);
        componentAdapter = new ClassDescriptor2(cls.getComponentType());
    }

    @Override
    final ClassDescriptor2 getElementType() {
        return componentAdapter;
    }

    @Override
    final boolean isVarArgs() {
        return true;
    }
}
