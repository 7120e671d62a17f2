package app.codec;

/**
 * Interface fields are implicitly public, static and final, so these identifiers are shared
 * constants. Each field name repeats its final arc, except oid7Ext.
 */
public interface AlgorithmOidTable {
   ObjectIdentifier oid2 = new ObjectIdentifier("1.3.14.3.2.2");
   ObjectIdentifier oid3 = new ObjectIdentifier("1.3.14.3.2.3");
   ObjectIdentifier oid4 = new ObjectIdentifier("1.3.14.3.2.4");
   ObjectIdentifier oid6 = new ObjectIdentifier("1.3.14.3.2.6");
   ObjectIdentifier oid7 = new ObjectIdentifier("1.3.14.3.2.7");
   ObjectIdentifier oid8 = new ObjectIdentifier("1.3.14.3.2.8");
   ObjectIdentifier oid9 = new ObjectIdentifier("1.3.14.3.2.9");
   ObjectIdentifier oid17 = new ObjectIdentifier("1.3.14.3.2.17");
   ObjectIdentifier oid26 = new ObjectIdentifier("1.3.14.3.2.26");
   ObjectIdentifier oid27 = new ObjectIdentifier("1.3.14.3.2.27");
   ObjectIdentifier oid29 = new ObjectIdentifier("1.3.14.3.2.29");
   ObjectIdentifier oid7Ext = new ObjectIdentifier("1.3.14.7.2.1.1");
}
