package app.codec;

/**
 * The document type declaration an XML reader met: root element name, public and system id and
 * the internal subset text.
 */
public interface DtdInfo {
    String getRootName();

    String getPublicId();

    String getSystemId();

    String getInternalSubset();
}
