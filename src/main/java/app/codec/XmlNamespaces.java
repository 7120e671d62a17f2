/*
 * Holds namespace URI strings for XML processing; the fields are static but not final, so any
 * reassignment is seen everywhere.
 */
package app.codec;

public final class XmlNamespaces {
    public static String xmlnsUri = "http://www.w3.org/2000/xmlns/";
    public static String diffgramUri = "urn:schemas-microsoft-com:xml-diffgram-v1";
    public static String xmlNamespaceUri = "http://www.w3.org/XML/1998/namespace";
    public static String msDataUri = "urn:schemas-microsoft-com:xml-msdata";
    public static String msPropUri = "urn:schemas-microsoft-com:xml-msprop";
}
