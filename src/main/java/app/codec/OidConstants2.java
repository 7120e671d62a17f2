/*
 * Declares fixed object identifiers, built from dotted-decimal strings, for SEED cipher, MAC,
 * password-based and CMS algorithms; interface fields are implicitly public static final.
 */
package app.codec;

public interface OidConstants2 {
   ObjectIdentifier SEED_CBC = new ObjectIdentifier("1.2.410.200004.1.4");
   ObjectIdentifier SEED_MAC = new ObjectIdentifier("1.2.410.200004.1.7");
   ObjectIdentifier PBE_WITH_SHA1_AND_SEED_CBC = new ObjectIdentifier("1.2.410.200004.1.15");
   ObjectIdentifier NPKI_APP_CMS_SEED_WRAP = new ObjectIdentifier("1.2.410.200004.7.1.1.1");
   ObjectIdentifier MOD_CMS_SEED = new ObjectIdentifier("1.2.840.113549.1.9.16.0.24");
}
