package app.codec;

import java.lang.reflect.Modifier;

/**
 * Class checks of the expression engine: which types it may reach by reflection.
 */
final class ConvertibleTypes {
    private ConvertibleTypes() {
    }

    /** A public class whose enclosing classes are public as well. */
    static boolean isVisible(Class type) {
        for (Class c = type; c != null; c = c.getEnclosingClass()) {
            if (!Modifier.isPublic(c.getModifiers())) {
                return false;
            }
        }
        return true;
    }

    static boolean isVoid(Class type) {
        return type == void.class || type == Void.class;
    }
}
