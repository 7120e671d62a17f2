package app.codec;

import java.text.ParseException;
import java.util.Date;

/**
 * X.509 Time: the UTCTime or GeneralizedTime of a certificate's validity period.
 */
public final class Asn1Validity extends AbstractEncodable {

    private final RfcTimestamp time;

    private Asn1Validity(RfcTimestamp time) {
        this.time = time;
    }

    public static Asn1Validity getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Validity) {
            return (Asn1Validity) obj;
        }
        return new Asn1Validity(RfcTimestamp.getInstance(obj));
    }

    /**
     * The moment; a malformed time, which the certificate's parse would have let through, is an
     * IllegalStateException.
     */
    public Date toDate() {
        try {
            return time.toDate();
        } catch (ParseException e) {
            throw new IllegalStateException("invalid date string: " + e.getMessage());
        }
    }

    @Override
    public Asn1Primitive2 toValue() {
        return time;
    }
}
