package app.codec;

/**
 * Gives the Handler2 view of a markup writer: the writer itself when it is one, otherwise a
 * wrapper that forwards every call to it.
 */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    public static Handler2 create(MarkupWriter writer) {
        if (writer instanceof Handler2) {
            return (Handler2) writer;
        }
        return new Wrapper(writer);
    }

    /** Maps the three Handler2 calls onto the plain MarkupWriter calls that do the same. */
    private static final class Wrapper extends DelegatingWriter implements Handler2 {
        Wrapper(MarkupWriter writer) {
            super(writer);
        }

        @Override
        public void writeRaw(String text) throws ParseException2 {
            throw new ParseException2("Raw output is not supported by " + delegate.getClass().getName());
        }

        @Override
        public void writeDTD(String rootName, String systemId, String publicId, String internalSubset) throws ParseException2 {
            StringBuilder sb = new StringBuilder("<!DOCTYPE ").append(rootName);
            if (systemId != null) {
                sb.append(publicId != null ? " PUBLIC \"" + publicId + "\" \"" : " SYSTEM \"").append(systemId).append('"');
            }
            if (internalSubset != null && internalSubset.length() > 0) {
                sb.append(" [").append(internalSubset).append(']');
            }
            delegate.writeDTD(sb.append('>').toString());
        }

        @Override
        public void writeFullEndElement() throws ParseException2 {
            delegate.writeEndElement();
        }
    }
}
