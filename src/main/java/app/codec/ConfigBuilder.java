/*
 * Mutable settings bag holding a label and a description (set through the Labeled2 methods), a
 * quality from 0 to 100 that starts at 95, a parse source and a callback provider. Values are
 * stored as given, except that quality is range-checked and the provider falls back to a shared
 * default.
 */
package app.codec;

public final class ConfigBuilder extends ValueHolder implements Labeled2 {
    private Callback provider;
    private String title;
    private String subtitle;
    private int quality = 95;
    private ParseOptions source;
    
    /**
     * The document source is wrapped in a new ParseOptions; setSource later replaces that wrapper
     * outright.
     */
    public ConfigBuilder(final DocumentSource source) {
        this.source = new ParseOptions(source);
    }
    
    @Override
    public final void setLabel(final String value) {
        this.title = value;
    }
    
    public final void setProvider(final Callback value) {
        this.provider = value;
    }
    
    public final int getQuality() {
        return this.quality;
    }
    
    public final void setSource(final ParseOptions value) {
        this.source = value;
    }
    
    public final void setQuality(final int value) {
        // Both ends are inclusive, so 0 and 100 are accepted and 101 throws.
        if (value < 0 || value > 100) {
            throw new IllegalArgumentException("value");
        }
        this.quality = value;
    }
    
    @Override
    public final String getLabel() {
        return this.title;
    }
    
    @Override
    public final void setDescription(final String value) {
        this.subtitle = value;
    }
    
    @Override
    public final String getDescription() {
        return this.subtitle;
    }
    
    public final Callback getProvider() {
        // The default is stored on first read, so later calls return that same instance until
        // setProvider changes it.
        if (this.provider == null) {
            this.provider = DefaultCallback.INSTANCE;
        }
        return this.provider;
    }
    
    public final ParseOptions getSource() {
        return this.source;
    }
}
