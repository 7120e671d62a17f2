package app.codec;

/**
 * Entity declaration event of a DTD: the entity's name, ids, replacement text or notation, and
 * the location it was declared at.
 */
public abstract class SchemaPart extends AbstractStaxEvent {
    protected SchemaPart(TraceElement location) {
        super(location);
    }

    public abstract String getBaseURI();

    public abstract String getName();

    public abstract TraceElement getDocument();

    public abstract String getPublicId();

    public abstract String getSystemId();

    /** The replacement text of an internal entity; null for an external one. */
    public abstract String getReplacementText();

    /** The notation of an unparsed entity; null otherwise. */
    public abstract String getNotationName();

    @Override
    public int getEventType() {
        return 15;
    }
}
