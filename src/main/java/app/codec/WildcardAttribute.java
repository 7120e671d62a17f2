/*
 * Schema component for an any-attribute wildcard. parse builds it from the current element's
 * attributes and an optional leading annotation. compile copies the target namespace, the parsed
 * namespace setting and the processing mode into the ElementOptions state and registers the id.
 * allowsNamespace then answers from that state, so the parsed namespace attribute only takes
 * effect after compile.
 */
package app.codec;

public final class WildcardAttribute extends Node2 {
    /**
     * Holds the namespace rules that allowsNamespace reads; compile fills it, and mergeFrom
     * combines it with another wildcard's state.
     */
    private ElementOptions state = new ElementOptions(this);
    private String namespaceUri;
    /**
     * Stays 0 when the attribute is absent, and compile substitutes 3 in that case.
     */
    private int processContents;
    final String attributeName;

    public WildcardAttribute() {
        this.attributeName = "anyAttribute";
    }

    public static WildcardAttribute parse(final PullParser reader) {
        final WildcardAttribute wildcard = new WildcardAttribute();
        try {
            int i = 0;
            while (i < reader.getAttributeCount()) {
                final String localName = reader.getAttributeQName(i);
                final String value = reader.getAttributeValueByIndex(i);
                // Names are compared as full qualified names, so a prefixed form such as x:id goes
                // to the extra attributes.
                if ("id".equals(localName)) {
                    wildcard.setName(value);
                }
                else if ("namespace".equals(localName)) {
                    wildcard.namespaceUri = value;
                }
                else if ("processContents".equals(localName)) {
                    wildcard.processContents = SchemaUtil.parseProcessContents(value);
                }
                else {
                    wildcard.addAttribute(localName, value);
                }
                ++i;
            }
            // Only one leading annotation child is accepted; any other element or an end event stops parsing.
            int stage = 1;
            while (reader.hasNext()) {
                reader.next();
                switch (reader.getEventType()) {
                    case 1: {
                        if (stage <= 1 && "annotation".equals(reader.getLocalName())) {
                            wildcard.setAnnotation(SchemaElement2.parseElement(reader));
                            // Stage 2 makes a second annotation end parsing, the same as any other
                            // element.
                            stage = 2;
                            continue;
                        }
                        return wildcard;
                    }
                    case 2: {
                        return wildcard;
                    }
                    default: {
                        continue;
                    }
                }
            }
            return wildcard;
        }
        catch (Exception e) {
            // Any exception is printed, and the wildcard is returned with whatever was read so
            // far.
            e.printStackTrace();
            return wildcard;
        }
    }
    
    public final void mergeFrom(final WildcardAttribute source) {
        this.state.mergeFrom(source.state);
    }
    
    @Override
    public final int compile(final Schema context) {
        // A matching mode means this context already compiled the wildcard. setMode at the end
        // marks it done, so repeat calls return 0.
        if (this.getMode() == context.getMode()) {
            return 0;
        }
        // level restarts at 0 on each real compile and is what this call returns.
        level = 0;
        this.state.setTargetNamespace(context.getTargetNamespace());
        // A context without a target namespace is treated as the empty namespace, so the equality
        // checks in allowsNamespace compare against "".
        if (this.state.getTargetNamespace() == null) {
            this.state.setTargetNamespace("");
        }
        SchemaUtil.registerId(this.getName(), this, context.getComponentMap());
        this.state.setNamespace(this.namespaceUri);
        if (this.processContents == 0) {
            this.state.processContents = 3;
        }
        else {
            this.state.processContents = this.processContents;
        }
        this.setMode(context.getMode());
        return level;
    }
    
    @Override
    public final int validate(final Schema context) throws Exception {
        // Adds no checks of its own and reports the level left by compile.
        return level;
    }
    
    public final boolean allowsNamespace(final String namespace) {
        // The checks run in order and the first match wins. namespace must be non-null unless any
        // is set, since equals is called on it.
        if (this.state.any) {
            return true;
        }
        // With target urn:a, otherNamespace admits urn:b here, while urn:a falls through to the
        // later checks.
        if (this.state.otherNamespace && !namespace.equals(this.state.getTargetNamespace())) {
            return true;
        }
        if (this.state.targetNamespaceOnly && namespace.equals(this.state.getTargetNamespace())) {
            return true;
        }
        if (this.state.allowEmpty && "".equals(namespace)) {
            return true;
        }
        int i = 0;
        // Last resort: a linear search of the explicit namespace list.
        while (i < this.state.namespaces.size()) {
            if (namespace.equals(this.state.namespaces.get(i))) {
                return true;
            }
            ++i;
        }
        return false;
    }
}
