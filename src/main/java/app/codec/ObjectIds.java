/*
 * Holds ObjectIdentifier constants for Camellia with 128-, 192- and 256-bit keys, in CBC and
 * key-wrap forms. Interface fields are implicitly public, static and final, so they are shared
 * constants.
 */
package app.codec;

/**
 * Static Object Identifiers
 */
public interface ObjectIds {

    static ObjectIdentifier camellia128Cbc = new ObjectIdentifier("1.2.392.200011.61.1.1.1.2");
    static ObjectIdentifier camellia192Cbc = new ObjectIdentifier("1.2.392.200011.61.1.1.1.3");
    static ObjectIdentifier camellia256Cbc = new ObjectIdentifier("1.2.392.200011.61.1.1.1.4");

    static ObjectIdentifier camellia128Wrap = new ObjectIdentifier("1.2.392.200011.61.1.1.3.2");
    static ObjectIdentifier camellia192Wrap = new ObjectIdentifier("1.2.392.200011.61.1.1.3.3");
    static ObjectIdentifier camellia256Wrap = new ObjectIdentifier("1.2.392.200011.61.1.1.3.4");
}
