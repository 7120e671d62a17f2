package app.codec;

public final class AnyWildcard extends Particle {
    static AnyWildcard UNBOUNDED;
	final String namespaceAny = "any";
    private int processContents;
    private ElementOptions options = new ElementOptions(this);
	private String namespaceName;

    @Override
    public final void appendTo(ResourceRegistry resourceRegistry, Schema schema) {
    }

	/**
	 * Built on the first call and then returned to every caller: an optional, unbounded "##any"
	 * wildcard with processContents 2 and frozen options. All callers share this one instance.
	 */
	static AnyWildcard getUnbounded() throws SchemaException {
        if (UNBOUNDED == null) {
            UNBOUNDED = new AnyWildcard();
            UNBOUNDED.setMaxOccurs("unbounded");
            UNBOUNDED.setMinOccurs(0);
            UNBOUNDED.initialize();
            UNBOUNDED.namespaceName = "##any";
            UNBOUNDED.options.wildcard = true;
            UNBOUNDED.processContents = 2;
            UNBOUNDED.options.setProcessContents(2);
            UNBOUNDED.options.frozen = true;
        }
        return UNBOUNDED;
    }

    /**
     * Attributes are read first, then at most one leading annotation child. Attribute names not
     * listed here are kept through addAttribute. On any exception the trace is printed and the
     * partly filled wildcard is still returned.
     */
    public static AnyWildcard parse(PullParser pullParser) {
		AnyWildcard anyWildcard = new AnyWildcard();
        try {
            for (int namespaceCount2 = 0; namespaceCount2 < pullParser.getAttributeCount(); namespaceCount2++) {
                String keyValue2 = pullParser.getAttributeQName(namespaceCount2);
                String keyValue5 = pullParser.getAttributeValueByIndex(namespaceCount2);
                if ("id".equals(keyValue2)) {
                    anyWildcard.setId(keyValue5);
                } else if ("maxOccurs".equals(keyValue2)) {
                    anyWildcard.setValue(keyValue5);
                } else if ("minOccurs".equals(keyValue2)) {
                    anyWildcard.setValue(keyValue5);
                } else if ("namespace".equals(keyValue2)) {
                    anyWildcard.setValue(keyValue5);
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
                    anyWildcard.setAnnotation(SchemaElement2.parseAnnotation(pullParser));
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
    public final int checkRestriction(Schema schema) {
        int i = 0;
        // The work runs once per schema generation; a repeat call in the same generation returns 0
        // and leaves status untouched.
        if (getGeneration() != schema.getGeneration()) {
            this.status = 0;
            SchemaUtil.register(getContext(), this, schema.getComponentMap());
            this.options.setPrefix("");
            if (this.options.getPrefix() == null) {
                this.options.setPrefix("");
            }
            initialize();
            this.options.setNamespace(this.namespaceName);
            // A processContents of 0 is stored in the options as 3.
            if (this.processContents == 0) {
                this.options.setProcessContents(3);
            } else {
                this.options.setProcessContents(this.processContents);
            }
            setGeneration(schema.getGeneration());
            i = this.status;
        }
        return i;
    }

    @Override
    public final int validateRestriction(Schema schema) throws Exception {
        return this.status;
    }

    @Override
    public final Particle copy(boolean z) throws Exception {
        Particle particle = this.cachedCopy;
        if (particle != null) {
            return particle;
        }
        AnyWildcard anyWildcard = new AnyWildcard();
        this.copyTo(anyWildcard);
        anyWildcard.initialize();
        anyWildcard.options = this.options;
		this.cachedCopy = anyWildcard;
        anyWildcard.namespaceName = this.namespaceName;
        anyWildcard.processContents = this.processContents;
        anyWildcard.setAnnotation(this.getAnnotation());
        anyWildcard.getAttributes().putAll(this.getAttributes());
		return this.cachedCopy;
	}
}
