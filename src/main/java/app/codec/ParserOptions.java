/*
 * Holds a parser's owner, an enabled flag that starts false, and a LogSink policy. Every
 * constructor route ends in the private constructor, which replaces a null sink with
 * NoOpLogger.INSTANCE, so getPolicy never returns null.
 */
package app.codec;

final class ParserOptions {
    private boolean enabled;
    private DocumentSource owner;
    private LogSink policy;
  
    public ParserOptions(DocumentSource owner) {
        this(owner, NoOpLogger.INSTANCE);
    }
  
    public final boolean isEnabled() {
        return this.enabled;
    }
  
    public final DocumentSource getOwner() {
        return this.owner;
    }
  
    public final LogSink getPolicy() {
        return this.policy;
    }
  
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }
  
    public ParserOptions(DocumentSource owner, SchemaProvider schemaProvider) {
        // A null provider gives the no-op sink. A provider whose getSchema returns null is caught
        // by the private constructor.
        this(owner, schemaProvider != null ? schemaProvider.getSchema() : NoOpLogger.INSTANCE);
    }
  
    private ParserOptions(DocumentSource owner, LogSink ruleSet) {
        this.owner = owner;
        this.policy = ruleSet == null ? NoOpLogger.INSTANCE : ruleSet;
    }
}
