package app.codec;

/**
 * The resource-saving callback used when none is given: it leaves every resource as it is.
 */
final class DefaultCallback implements Callback {
    static final DefaultCallback INSTANCE = new DefaultCallback();

    private DefaultCallback() {
    }

    @Override
    public void accept(ResourceSaveEvent event) {
    }
}
