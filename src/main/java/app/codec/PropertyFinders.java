/*
 * Narrows an expression's default owner to a property. findProperty accepts an owner with exactly
 * one parameter and a non-void body type. The other two finders apply that test first, then
 * require either a compact body or a Comparable boxed type. Each returns null when a check fails.
 */
package app.codec;

final class PropertyFinders {
    static ResourceHolder findProperty(final Expression expression) {
        final ResourceHolder defaultOwner = expression.getDefaultOwner();
        if (defaultOwner == null) {
            return null;
        }
        if (defaultOwner.getParameters().length != 1) {
            return null;
        }
        if (ConvertibleTypes.isVoid(defaultOwner.getBody().getType())) {
            return null;
        }
        return defaultOwner;
    }

    static ResourceHolder findReadableProperty(final Expression expression) {
        final ResourceHolder property = findProperty(expression);
        if (property == null) {
            return null;
        }
        if (!property.getBody().isCompact()) {
            return null;
        }
        return property;
    }

    static ResourceHolder findComparableProperty(final Expression expression) {
        final ResourceHolder property = findProperty(expression);
        if (property == null) {
            return null;
        }
        if (!Comparable.class.isAssignableFrom(ReflectionHelper.boxedClass(property.getBody().getType()))) {
            return null;
        }
        return property;
    }
}
