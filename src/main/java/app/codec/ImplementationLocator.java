package app.codec;

/**
 * Finds an implementation by class name: creates an instance of the first of the given classes
 * that can be loaded.
 */
public final class ImplementationLocator {
    private ImplementationLocator() {
    }

    public static Object locate(String... classNames) throws WrappedError {
        Exception last = null;
        for (String name : classNames) {
            try {
                return Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                last = e instanceof Exception ? (Exception) e : new Exception(e);
            }
        }
        throw new WrappedError("No implementation found among " + String.join(", ", classNames), last);
    }
}
