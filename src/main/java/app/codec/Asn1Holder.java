package app.codec;

/**
 * Marker of the ASN.1 CHOICE wrappers, such as the EC parameters choice.
 */
public interface Asn1Holder {
}
