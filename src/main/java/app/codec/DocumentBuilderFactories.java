/*
 * Builds XML parsing objects with DTD, XInclude and, by default, external entity handling turned
 * off, maps text onto a limited XML-name character set, and hands out one XPath factory per
 * thread. Each factory method returns a fresh object, so the per-thread XPath factory is the only
 * shared state.
 */
package app.codec;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathFactory;

public final class DocumentBuilderFactories {
    /**
     * Each thread gets its own XPathFactory, created by initialValue on that thread's first get.
     */
    private static final ThreadLocal<XPathFactory> xpathFactoryHolder = new ThreadLocal<XPathFactory>() {
        @Override
        protected final XPathFactory initialValue() {
            return XPathFactory.newInstance();
        }
    };

    /**
     * Each feature is set in its own try, so a parser that rejects one still gets the others; the
     * outer catch swallows anything else, and the factory is returned either way.
     */
    public static DocumentBuilderFactory newSecureDocumentBuilderFactory() throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
            }
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e2) {
            }
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
        } catch (Throwable th) {
        }
        return dbf;
    }

    /**
     * clearPool runs first, and every setting after it goes to the same pool. Passing true only
     * unblocks external entities, because the resolver below still turns each one into empty text.
     */
    public static DocumentParser createDocumentReader(boolean inlineExternalEntities) {
        DocumentParser pool = new DocumentParser();
        pool.clearPool();
        pool.getPool().setValidating(false);
        pool.getPool().disableDtdLoading();
        pool.getPool().disableSchemaLoading();
        pool.getPool().setExternalEntitiesBlocked(!inlineExternalEntities);
        pool.getPool().disableXInclude();
        // Every external entity resolves to empty text.
        pool.getPool().setEntityResolver(new ObjectResolver() {
            @Override
            public final Object resolve(String baseUri, String relativeUri) throws ParseException2 {
                return "";
            }
        });
        pool.getPool().ignoreComments();
        pool.getPool().ignoreWhitespace();
        return pool;
    }

    /**
     * Replaces each character outside A-Z, a-z, 0-9, '_', '-', '.' and ':' with '_', so "a b/c"
     * becomes "a_b_c". The builder is made at the first bad character, with the prefix copied in,
     * so a name that needs no change comes back as the same instance.
     */
    public static String sanitizeXmlName(String xmlName) {
        if (xmlName.length() == 0) {
            return xmlName;
        }
        StringBuilder sb = null;
        for (int i = 0; i < xmlName.length(); i++) {
            char ch = xmlName.charAt(i);
            boolean isValidChar = ((ch >= 'A' && ch <= 'Z') || ((ch >= 'a' && ch <= 'z') || ch == '_' || ((ch >= '0' && ch <= '9') || ch == '-' || ch == '.' || ch == ':')));
            if (!isValidChar) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(xmlName.substring(0, i));
                }
                sb.append("_");
            } else if (sb != null) {
                sb.append(ch);
            }
        }
        return sb != null ? sb.toString() : xmlName;
    }

    public static XPathFactory getXPathFactory() {
        return xpathFactoryHolder.get();
    }
}
