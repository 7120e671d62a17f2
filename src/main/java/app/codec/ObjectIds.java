package app.codec;

/**
 * Static Object Identifiers
 */
public interface ObjectIds {

    /**
     * Fields of an interface are implicitly public, static and final, so each identifier is one
     * shared instance.
     */
    static ObjectIdentifier oidCategory1 = new ObjectIdentifier("1.2.392.200011.61.1.1.1.2");
    static ObjectIdentifier oidCategory2 = new ObjectIdentifier("1.2.392.200011.61.1.1.1.3");
    static ObjectIdentifier oidCategory3 = new ObjectIdentifier("1.2.392.200011.61.1.1.1.4");

    static ObjectIdentifier oidType1 = new ObjectIdentifier("1.2.392.200011.61.1.1.3.2");
    static ObjectIdentifier oidType2 = new ObjectIdentifier("1.2.392.200011.61.1.1.3.3");
    static ObjectIdentifier oidType3 = new ObjectIdentifier("1.2.392.200011.61.1.1.3.4");
}
