package app.codec;

/**
 * Notation declaration event of a DTD: name, public id (label), system id (value) and base URI.
 */
public interface HasBaseUri {
    String getBaseURI();

    String getName();

    String getLabel();

    String getValue();
}
