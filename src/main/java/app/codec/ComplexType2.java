/*
 * Builds a simpleContent schema node from a pull parser and then compiles and validates it by
 * delegating to its single content child. parse reads the attributes, then steps through child
 * elements with a small state counter, so an optional annotation must come before one restriction
 * or extension. setParent, compile and validate all forward to that child. compile and validate
 * each keep a per-pass marker (mode or kind), so a repeated call in the same pass skips the work.
 */
package app.codec;

/**
 * XML Schema 的 simpleContent 定义
 */
public final class ComplexType2 extends SchemaParticle {

    /**
     * Holds a SimpleContentRestriction or a SimpleContentExtension, or stays null if neither child
     * was parsed.
     */
    private AbstractFontEmbedder content;
    String simpleContentLabel = "simpleContent";

    public static ComplexType2 parse(PullParser parser) {
        ComplexType2 complexType = new ComplexType2();
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attrName = parser.getAttributeQName(i);
                String attrValue = parser.getAttributeValueByIndex(i);
                // The id attribute becomes the node's name, which compile later registers in the
                // component map; every other attribute is kept as a plain attribute.
                if ("id".equals(attrName)) {
                    complexType.setName(attrValue);
                    continue;
                }
                complexType.addAttribute(attrName, attrValue);
            }
            // State 1 accepts an annotation or content, 2 (after an annotation) accepts only
            // content, and 3 (after content) accepts nothing, so any later child element, such as
            // a second restriction, ends parsing.
            int state = 1;
            while (parser.hasNext()) {
                parser.next();
                switch (parser.getEventType()) {
                    case 1: {
                        if (state <= 1 && "annotation".equals(parser.getLocalName())) {
                            SchemaElement2 annotation = SchemaElement2.parseElement(parser);
                            complexType.setAnnotation(annotation);
                            state = 2;
                            break;
                        }
                        if (state <= 2) {
                            if ("restriction".equals(parser.getLocalName())) {
                                SimpleContentRestriction simpleContentRestriction = SimpleContentRestriction.parse(parser);
                                complexType.content = simpleContentRestriction;
                            } else {
                                // Any child other than restriction or extension ends parsing right
                                // away and returns what has been built so far.
                                if (!"extension".equals(parser.getLocalName())) {
                                    return complexType;
                                }
                                SimpleContentExtension simpleContentExtension = SimpleContentExtension.parse(parser);
                                // A null extension result leaves content unset, though state still
                                // moves to 3.
                                if (simpleContentExtension != null) {
                                    complexType.content = simpleContentExtension;
                                }
                            }
                            state = 3;
                            break;
                        }
                        return complexType;
                    }
                    // Event type 2 returns immediately; event types other than 1 and 2 are
                    // skipped.
                    case 2: {
                        return complexType;
                    }
                }
            }
        } catch (Exception ex) {
            // A parse failure is printed rather than rethrown, and the partly filled node is still
            // returned.
            ex.printStackTrace();
        }
        return complexType;
    }

    @Override
    public final void setParent(Node2 parent) {
        super.setParent(parent);
        if (this.content != null) {
            // The content's parent is this node, not the given parent, so the child hangs under
            // this wrapper.
            this.content.setParent(this);
        }
    }

    @Override
    public final int compile(Schema context) {
        // A second compile in the same mode returns 0 rather than level, so a caller that sums
        // results counts level once per mode.
        if (this.getMode() == context.getMode()) {
            return 0;
        }
        if (this.content != null) {
            // Content of any other type adds nothing; the two recognized types add their compile
            // result onto level, which is never reset here, so level grows with each new mode.
            if (this.content instanceof SimpleContentRestriction) {
                SimpleContentRestriction restriction = (SimpleContentRestriction) this.content;
                this.level += restriction.compile(context);
            } else if (this.content instanceof SimpleContentExtension) {
                SimpleContentExtension extension = (SimpleContentExtension) this.content;
                this.level += extension.compile(context);
            }
        }
        // Registration uses the id-derived name and runs even when content is null.
        SchemaUtil.registerId(this.getName(), this, context.getComponentMap());
        this.setMode(context.getMode());
        return this.level;
    }

    @Override
    public final int validate(Schema context) throws Exception {
        // Already emitted for this kind, so the cached size is returned. Otherwise content, when
        // present, is compiled.
        if (this.isKind(context.kind)) {
            return this.level;
        }
        if (this.content != null) {
            // Unlike compile, validate is called on content without checking its type, and a
            // repeat call for the same kind returns the cached level instead of 0.
            this.level += this.content.validate(context);
        }
        this.kind = context.kind;
        return this.level;
    }

    @Override
    public final AbstractFontEmbedder getContent() {
        return this.content;
    }
}
