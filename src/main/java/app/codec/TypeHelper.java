/*
 * Static checks built on ReflectionHelper: isBoxedOrNonPrimitive holds when isPrimitiveType does
 * or isPrimitiveClass doesn't; unwrapIfBoxed applies boxedType only where isPrimitiveType holds.
 */
package app.codec;

final class TypeHelper 
{
    static boolean isBoxedOrNonPrimitive(Class clazz) {
        return ReflectionHelper.isPrimitiveType(clazz) || !ReflectionHelper.isPrimitiveClass(clazz);
    }

    static Class unwrapIfBoxed(Class clazz) {
        return ReflectionHelper.isPrimitiveType(clazz) ? ReflectionHelper.boxedType(clazz) : clazz;
    }

    static Object identityOrNull(Object object) {
        return object == null ? null : object;
    }

}
