/*
 * Represents a schema wildcard particle that matches elements by namespace. parse reads its
 * attributes and an optional annotation from a pull parser. compile resolves namespace, target
 * namespace and processing mode into ElementOptions once per schema mode, and simplify returns a
 * cached copy that shares those options. getUnbounded lazily builds one static instance that
 * allows zero to unbounded occurrences of any namespace, with its options frozen, and emit writes
 * nothing.
 */
package app.codec;

public final class AnyWildcard extends Particle {
    /**
     * Built on the first getUnbounded call and reused afterwards, so every caller gets the same
     * object.
     */
    static AnyWildcard UNBOUNDED;
	final String namespaceAny = "any";
    /**
     * Zero means no processContents attribute was read, and compile then substitutes 3.
     */
    private int processContents;
    private ElementOptions options = new ElementOptions(this);
	private String namespaceName;

    @Override
    public final void emit(ResourceRegistry resourceRegistry, Schema schema) {
    }

	/**
	 * The options are frozen last, after the namespace, wildcard flag and process contents have
	 * been written to them.
	 */
	static AnyWildcard getUnbounded() throws SchemaException {
        if (UNBOUNDED == null) {
            UNBOUNDED = new AnyWildcard();
            UNBOUNDED.setMaxOccurs("unbounded");
            UNBOUNDED.setMinOccurs("0");
            UNBOUNDED.initialize();
            UNBOUNDED.namespaceName = "##any";
            UNBOUNDED.options.wildcard = true;
            UNBOUNDED.processContents = 2;
            UNBOUNDED.options.setProcessContents(2);
            UNBOUNDED.options.frozen = true;
        }
        return UNBOUNDED;
    }

    public static AnyWildcard parse(PullParser pullParser) {
		AnyWildcard anyWildcard = new AnyWildcard();
        try {
            // Attributes are matched by qualified name; any unrecognised name, including a
            // prefixed one, is kept through addAttribute rather than rejected.
            for (int namespaceCount2 = 0; namespaceCount2 < pullParser.getAttributeCount(); namespaceCount2++) {
                String keyValue2 = pullParser.getAttributeQName(namespaceCount2);
                String keyValue5 = pullParser.getAttributeValueByIndex(namespaceCount2);
                if ("id".equals(keyValue2)) {
                    anyWildcard.setName(keyValue5);
                } else if ("maxOccurs".equals(keyValue2)) {
                    anyWildcard.setMaxOccurs(keyValue5);
                } else if ("minOccurs".equals(keyValue2)) {
                    anyWildcard.setMinOccurs(keyValue5);
                } else if ("namespace".equals(keyValue2)) {
                    anyWildcard.namespaceName = keyValue5;
                } else if ("processContents".equals(keyValue2)) {
                    anyWildcard.processContents = SchemaUtil.parseProcessContents(keyValue5);
                } else {
                    anyWildcard.addAttribute(keyValue2, keyValue5);
                }
            }
            // only one leading "annotation" child is read; any other element or event 2 ends parsing
            int annotationId = 1;
            while (pullParser.hasNext()) {
                pullParser.next();
                int attributeCount = pullParser.getEventType();
                if (attributeCount != 1) {
                    if (attributeCount != 2) {
                        continue;
                    }
                } else if (annotationId <= 1 && "annotation".equals(pullParser.getLocalName())) {
                    anyWildcard.setAnnotation(SchemaElement2.parseElement(pullParser));
                    annotationId = 2;
                    continue;
                }
                return anyWildcard;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return anyWildcard;
	}

	@Override
    public final int compile(Schema schema) {
        // Stays 0 when the particle was already compiled for this schema mode, so repeated calls
        // do no work.
        int i = 0;
        if (getMode() != schema.getMode()) {
            this.level = 0;
            SchemaUtil.registerId(getName(), this, schema.getComponentMap());
            // An absent target namespace is stored as an empty string, so later readers of options
            // see a non-null value.
            this.options.setTargetNamespace(schema.getTargetNamespace());
            if (this.options.getTargetNamespace() == null) {
                this.options.setTargetNamespace("");
            }
            initialize();
            this.options.setNamespace(this.namespaceName);
            // Example: with no processContents attribute the field is 0 and the options get 3,
            // while a parsed value of 2 is passed through unchanged.
            if (this.processContents == 0) {
                this.options.setProcessContents(3);
            } else {
                this.options.setProcessContents(this.processContents);
            }
            // Recording the mode last marks the compile as done, so a second call with the same
            // schema mode returns 0 at once.
            setMode(schema.getMode());
            i = this.level;
        }
        return i;
    }

    @Override
    public final int validate(Schema schema) throws Exception {
        return this.level;
    }

    @Override
    public final Particle simplify(boolean z) throws Exception {
        // Once built, the same copy is returned on every later call whatever z is, and z is never
        // read.
        Particle particle = this.cached;
        if (particle != null) {
            return particle;
        }
        AnyWildcard anyWildcard = new AnyWildcard();
        this.copyTo(anyWildcard);
        anyWildcard.initialize();
        // The copy shares this options object rather than a copy of it, so a change made through
        // one is seen by the other.
        anyWildcard.options = this.options;
		this.cached = anyWildcard;
        anyWildcard.namespaceName = this.namespaceName;
        anyWildcard.processContents = this.processContents;
        anyWildcard.setAnnotation(this.getAnnotation());
        anyWildcard.getAttributes().putAll(this.getAttributes());
		return this.cached;
	}
}
