/*
 * Keeps an ASN.1 time as its raw ASCII bytes and the tag they were read with, so the value is
 * encoded again exactly as read. toDate turns the text into a Date: it widens a two-digit UTCTime
 * year, splits off digits, an optional fraction and a zone, parses the digits strictly in that
 * zone and adds the fraction as milliseconds. The Date constructor always yields GeneralizedTime
 * in UTC to the second. getInstance accepts an instance, a wrapper whose value is one, or DER
 * bytes.
 */
package app.codec;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * ASN.1 time value: UTCTime (tag 23, "YYMMDDHHMMSSZ") or GeneralizedTime (tag 24,
 * "YYYYMMDDHHMMSS[.fff]Z"), as the X.509 Time choice and the time-stamp genTime carry it.
 */
public final class RfcTimestamp extends Asn1Primitive2 {

    static final int UTC_TIME = 23;
    static final int GENERALIZED_TIME = 24;

    private final int tag;
    /**
     * The text bytes as read or built, never reformatted; encode writes them out unchanged.
     */
    private final byte[] time;

    RfcTimestamp(String time, int tag) {
        this(time.getBytes(java.nio.charset.StandardCharsets.US_ASCII), tag);
    }

    RfcTimestamp(byte[] time, int tag) {
        this.time = time;
        this.tag = tag;
    }

    public RfcTimestamp(Date date) {
        // Milliseconds of the date are dropped, as the pattern ends at seconds.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(new SimpleTimeZone(0, "Z"));
        this.time = (f.format(date) + "Z").getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        this.tag = GENERALIZED_TIME;
    }

    public static RfcTimestamp getInstance(Object obj) {
        if (obj == null || obj instanceof RfcTimestamp) {
            // A null argument gives back null rather than failing.
            return (RfcTimestamp) obj;
        }
        if (obj instanceof AsnConvertible && ((AsnConvertible) obj).toValue() instanceof RfcTimestamp) {
            return (RfcTimestamp) ((AsnConvertible) obj).toValue();
        }
        if (obj instanceof byte[]) {
            try {
                // A parse failure and bytes that hold some other type both surface as
                // IllegalArgumentException.
                return (RfcTimestamp) fromByteArray((byte[]) obj);
            } catch (Exception e) {
                throw new IllegalArgumentException("encoding error in getInstance: " + e);
            }
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public String getTime() {
        return new String(time, java.nio.charset.StandardCharsets.US_ASCII);
    }

    /**
     * The moment the text names. A missing zone means local time; a UTCTime year below 50 is
     * 20xx, else 19xx.
     */
    public Date toDate() throws ParseException {
        String s = getTime();
        if (tag == UTC_TIME) {
            // "991231235959Z" becomes "19991231235959Z"; "490101000000Z" becomes
            // "20490101000000Z".
            s = (Integer.parseInt(s.substring(0, 2)) < 50 ? "20" : "19") + s;
        }
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        String digits = s.substring(0, i);
        String rest = s.substring(i);
        String fraction = "";
        if (rest.startsWith(".") || rest.startsWith(",")) {
            int j = 1;
            while (j < rest.length() && Character.isDigit(rest.charAt(j))) {
                j++;
            }
            fraction = rest.substring(1, j);
            rest = rest.substring(j);
        }
        String pattern;
        // The digit count sets the precision: 10 stops at the hour, 12 at the minute, 14 at the
        // second; any other count is rejected.
        switch (digits.length()) {
            case 10: pattern = "yyyyMMddHH"; break;
            case 12: pattern = "yyyyMMddHHmm"; break;
            case 14: pattern = "yyyyMMddHHmmss"; break;
            default: throw new ParseException("invalid time: " + getTime(), 0);
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        f.setLenient(false);
        if (rest.equals("Z")) {
            f.setTimeZone(new SimpleTimeZone(0, "Z"));
        } else if (rest.startsWith("+") || rest.startsWith("-")) {
            // "+0530" becomes "GMT+05:30" and "+05" becomes "GMT+05:00"; with no zone at all, the
            // formatter's default local zone applies.
            f.setTimeZone(TimeZone.getTimeZone("GMT" + rest.substring(0, 3) + (rest.length() > 3 ? ":" + rest.substring(rest.length() - 2) : ":00")));
        } else if (rest.length() != 0) {
            throw new ParseException("invalid time zone: " + getTime(), i);
        }
        Date date = f.parse(digits);
        if (fraction.length() > 0) {
            // ".5" adds 500 ms and ".1234" adds 123 ms, rounded to the nearest millisecond.
            long millis = Math.round(Double.parseDouble("0." + fraction) * 1000);
            date = new Date(date.getTime() + millis);
        }
        return date;
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    int encodedLength() {
        return 1 + Asn1Lengths.sizeOfLength(time.length) + time.length;
    }

    @Override
    void encode(DerWriter out) throws IOException {
        out.writePrimitive(tag, time);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(time) ^ tag;
    }

    @Override
    boolean asn1Equals(Asn1Primitive2 o) {
        // Equality is byte-wise and includes the tag, so a UTCTime and a GeneralizedTime naming
        // the same moment are not equal.
        return o instanceof RfcTimestamp && tag == ((RfcTimestamp) o).tag && Arrays.equals(time, ((RfcTimestamp) o).time);
    }

    @Override
    public String toString() {
        return getTime();
    }
}
