package app.codec;

/**
 * Object identifiers shared by the codec, each built once when the interface initializes.
 */
public interface OidConstants2 {
   ObjectIdentifier GM_OID_1 = new ObjectIdentifier("1.2.410.200004.1.4");
   ObjectIdentifier GM_OID_2 = new ObjectIdentifier("1.2.410.200004.1.7");
   ObjectIdentifier GM_OID_3 = new ObjectIdentifier("1.2.410.200004.1.15");
   ObjectIdentifier GM_OID_4 = new ObjectIdentifier("1.2.410.200004.7.1.1.1");
   ObjectIdentifier SMIME_OID = new ObjectIdentifier("1.2.840.113549.1.9.16.0.24");
}
