/*
 * Implemented by types that can turn themselves into an ASN.1 primitive value.
 */
package app.codec;

public interface AsnConvertible {
   Asn1Primitive2 toValue();
}
