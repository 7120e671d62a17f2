/*
 * Wraps a two-element ASN.1 sequence, reading element 0 as a BitStringValue and element 1 as an
 * Asn1Algorithm, and rebuilds that same sequence when encoded.
 */
package app.codec;

import java.math.BigInteger;

public final class DsaSignature extends AbstractEncodable {
    
        private BitStringValue rComponent;
        private Asn1Algorithm sComponent;

        private DsaSignature(AsnSequence sequence) {
            if (sequence.size() != 2) {
                throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
            } else {
                this.rComponent = BitStringValue.getInstance(sequence.getObjectAt(0));
                this.sComponent = Asn1Algorithm.getInstance(sequence.getObjectAt(1));
            }
        }

        public static DsaSignature getInstance(Object obj) {
            if (obj instanceof DsaSignature) {
                return (DsaSignature) obj;
            }
            // An existing DsaSignature is returned as is and null gives null; anything else is
            // read as a sequence and must have exactly two elements.
            return obj != null ? new DsaSignature(AsnSequence.getInstance(obj)) : null;
        }

        @Override
        public final Asn1Primitive2 toValue() {
            NodeList2 fontStreamEntry = new NodeList2();
            fontStreamEntry.add(rComponent);
            fontStreamEntry.add(sComponent);
            // The rebuilt sequence keeps the parsed order, with r first and then s.
            return new DerSequence2(fontStreamEntry);
        }

        public final byte[] getRBytes() {
            return this.rComponent.getBytes();
        }

        public final BigInteger getS() {
            return this.sComponent.getValue();
        }
    }
