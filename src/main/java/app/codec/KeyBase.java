/*
 * Base class that keeps the ResourceSavingContext given at construction; getDomain stores no
 * writer of its own and asks that context on each call.
 */
package app.codec;

public abstract class KeyBase {
    private ResourceSavingContext parameters;
    
    protected KeyBase(final ResourceSavingContext parameters) {
        this.parameters = parameters;
    }
    
    public final IndentingXmlWriter getDomain() {
        return this.parameters.getContext();
    }
    
    public final ResourceSavingContext getParameters() {
        return this.parameters;
    }
}
