/*
 * Wraps a PullParser to track element depth and to report names in prefix:localName form. next
 * passes events through, raising depth on event 1 and lowering it on event 2, except that a
 * non-null pendingText makes it return 2 once, without advancing the wrapped parser or changing
 * depth. getPrefixedName picks its answer by the current event type.
 */
package app.codec;

public final class QualifiedNameReader extends PullReaderBase implements XmlStreamParser
{
    /**
     * Nesting level, starting at 0.
     */
    protected int depth;
    protected String pendingText;
    
    private QualifiedNameReader(final PullParser inputReader) {
        super(inputReader);
        this.depth = 0;
    }
    
    /**
     * A reader that already implements XmlStreamParser comes back unwrapped, so a reader is never
     * wrapped twice.
     */
    public static XmlStreamParser wrap(final PullParser inputReader) {
        return (inputReader instanceof XmlStreamParser) ? ((XmlStreamParser)inputReader) : new QualifiedNameReader(inputReader);
    }
    
    @Override
	public final int next() throws ParseException2 {
        if (this.pendingText != null) {
            this.pendingText = null;
            return 2;
        }
        final int event = super.next();
        if (event == 1) {
            ++this.depth;
        }
        else if (event == 2) {
            --this.depth;
        }
        return event;
    }
    
    @Override
	public final String getPrefixedName() {
        final int eventType = this.getEventType();
        int isElement = 0;
        // Events 1 and 2 yield a name; 3 yields the text, 9 the local name, 11 null, and any other
        // type falls through to the exception.
        classify: {
            switch (eventType) {
                case 1:
                case 2: {
                    isElement = 1;
                    break classify;
                }
                default: {
                    isElement = 0;
                    break classify;
                }
                case 3: {
                    return this.getText();
                }
                case 9: {
                    return this.getLocalName();
                }
                case 11: {
                    return null;
                }
            }
        }
        if (isElement != 0) {
            final String prefix = this.getPrefix();
            final String localName = this.getLocalName();
            // A null or empty prefix gives the bare local name; prefix xs with local name element
            // gives xs:element, built in a buffer sized exactly.
            if (prefix != null && prefix.length() != 0) {
                return new StringBuffer(localName.length() + 1 + prefix.length()).append(prefix).append(':').append(localName).toString();
            }
            return localName;
        }
        throw new IllegalStateException("Current state not START_ELEMENT, END_ELEMENT, ENTITY_REFERENCE, PROCESSING_INSTRUCTION or DTD");
    }
}
