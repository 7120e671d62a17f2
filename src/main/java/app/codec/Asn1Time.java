/*
 * Wraps a date as an ASN.1 time value in UTC, choosing the short or the generalized form by year.
 */
package app.codec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public final class Asn1Time extends AbstractEncodable implements AsnConvertible {
    Asn1Primitive2 value;

    public Asn1Time(Date date) {
        SimpleTimeZone tz = new SimpleTimeZone(0, "Z");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setTimeZone(tz);
        String str = f.format(date) + "Z";
        int year = Integer.parseInt(str.substring(0, 4));
        // Years 1950 to 2049 drop the first two digits of the year and use the short form. Other
        // years keep all four digits.
        if (year >= 1950 && year <= 2049) {
            this.value = new RfcTimestamp(str.substring(2), RfcTimestamp.UTC_TIME);
        } else {
            this.value = new RfcTimestamp(str, RfcTimestamp.GENERALIZED_TIME);
        }
    }

    @Override
    public final Asn1Primitive2 toValue() {
        return this.value;
    }
}
