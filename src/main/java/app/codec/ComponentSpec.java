package app.codec;

/**
 * An id with the location of the component it names.
 */
public abstract class ComponentSpec {
    protected final String id;
    protected final TraceElement component;

    protected ComponentSpec(String id, TraceElement component) {
        this.id = id;
        this.component = component;
    }

    public final String getId() {
        return id;
    }

    public final TraceElement getComponent() {
        return component;
    }
}
