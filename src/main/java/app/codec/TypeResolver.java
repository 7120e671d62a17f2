package app.codec;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Resolves the type argument of a generic supertype (such as the T of Iterable&lt;T&gt;) for a
 * class or a generic type, following type variables through the class hierarchy.
 */
final class TypeResolver {
    private TypeResolver() {
    }

    /** Stands for a type that could not be resolved. */
    static final class DoubleComparator {
        private DoubleComparator() {
        }
    }

    /** The generic form of the target supertype in the hierarchy of type (e.g. Iterable&lt;E&gt; for ArrayList), or null. */
    static Type supertypeOf(Class target, Class type) {
        if (type == null) {
            return null;
        }
        if (type == target) {
            return target.getTypeParameters().length == 0 ? target : new Simple(target, target.getTypeParameters());
        }
        for (Type t : type.getGenericInterfaces()) {
            if (rawClass(t) == target) {
                return t;
            }
        }
        for (Type t : type.getGenericInterfaces()) {
            Type found = supertypeOf(target, rawClass(t));
            if (found != null) {
                return substitute(found, t);
            }
        }
        Type superclass = type.getGenericSuperclass();
        if (superclass != null) {
            if (rawClass(superclass) == target) {
                return superclass;
            }
            Type found = supertypeOf(target, rawClass(superclass));
            if (found != null) {
                return substitute(found, superclass);
            }
        }
        return null;
    }

    /**
     * The first type argument of the generic type (or of its Iterable supertype), resolved as far
     * as the context class allows; DoubleComparator.class when unknown.
     */
    static Type resolveType(Type type, Class context) {
        if (type == null) {
            return DoubleComparator.class;
        }
        Type argument;
        if (type instanceof ParameterizedType && rawClass(type) == Iterable.class) {
            argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            Type iterable = supertypeOf(Iterable.class, rawClass(type));
            if (!(iterable instanceof ParameterizedType)) {
                return DoubleComparator.class;
            }
            argument = ((ParameterizedType) substitute(iterable, type)).getActualTypeArguments()[0];
        }
        if (argument instanceof WildcardType) {
            argument = ((WildcardType) argument).getUpperBounds()[0];
        }
        if (argument instanceof TypeVariable) {
            Type bound = bind((TypeVariable) argument, context);
            return bound != null ? bound : DoubleComparator.class;
        }
        return argument;
    }

    /** The class of the type; a type variable is resolved in the context first, else its bound is used. */
    static Class rawTypeOf(Type type, Class context) {
        if (type instanceof TypeVariable) {
            Type bound = bind((TypeVariable) type, context);
            return bound != null ? rawTypeOf(bound, context) : rawTypeOf(((TypeVariable) type).getBounds()[0], context);
        }
        Class raw = rawClass(type);
        return raw != null ? raw : DoubleComparator.class;
    }

    private static Class rawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Class component = rawClass(((GenericArrayType) type).getGenericComponentType());
            return component == null ? null : java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        return null;
    }

    /** The type that the context's hierarchy gives the variable, or null. */
    private static Type bind(TypeVariable variable, Class context) {
        if (!(variable.getGenericDeclaration() instanceof Class)) {
            return null;
        }
        Class declaring = (Class) variable.getGenericDeclaration();
        Type generic = context == declaring ? null : supertypeOf(declaring, context);
        if (!(generic instanceof ParameterizedType)) {
            return null;
        }
        TypeVariable[] params = declaring.getTypeParameters();
        for (int i = 0; i < params.length; i++) {
            if (params[i].equals(variable)) {
                Type actual = ((ParameterizedType) generic).getActualTypeArguments()[i];
                return actual instanceof TypeVariable ? null : actual;
            }
        }
        return null;
    }

    /** Replaces the type variables of the owner's raw class in found by the owner's actual arguments. */
    private static Type substitute(Type found, Type owner) {
        if (!(found instanceof ParameterizedType) || !(owner instanceof ParameterizedType)) {
            return found;
        }
        TypeVariable[] params = rawClass(owner).getTypeParameters();
        Type[] actual = ((ParameterizedType) owner).getActualTypeArguments();
        Type[] args = ((ParameterizedType) found).getActualTypeArguments().clone();
        for (int i = 0; i < args.length; i++) {
            for (int j = 0; j < params.length; j++) {
                if (params[j].equals(args[i])) {
                    args[i] = actual[j];
                }
            }
        }
        return new Simple(rawClass(found), args);
    }

    /** A parameterized type with the given arguments. */
    private static final class Simple implements ParameterizedType {
        private final Class raw;
        private final Type[] args;

        Simple(Class raw, Type[] args) {
            this.raw = raw;
            this.args = args;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
