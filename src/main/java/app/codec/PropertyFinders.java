package app.codec;

final class PropertyFinders {
    static ResourceHolder findProperty(final Expression expression) {
        final ResourceHolder defaultOwner = expression.getDefaultOwner();
        if (defaultOwner == null) {
            return null;
        }
        if (defaultOwner.getGlyphs().length != 1) {
            return null;
        }
        if (ConvertibleTypes.isVoid(defaultOwner.getFont().getType())) {
            return null;
        }
        return defaultOwner;
    }

    static ResourceHolder findReadableProperty(final Expression expression) {
        final ResourceHolder property = findProperty(expression);
        if (property == null) {
            return null;
        }
        if (!property.getFont().isCompact()) {
            return null;
        }
        return property;
    }

    static ResourceHolder findComparableProperty(final Expression expression) {
        final ResourceHolder property = findProperty(expression);
        if (property == null) {
            return null;
        }
        if (!Comparable.class.isAssignableFrom(ReflectionHelper.boxedClass(property.getFont().getType()))) {
            return null;
        }
        return property;
    }
}
