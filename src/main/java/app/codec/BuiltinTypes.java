/*
 * Maps each XML Schema built-in type name to one descriptor object, filled once in the static
 * initializer. Descriptors are found by local name, either through a QName in one of two accepted
 * namespaces or by name alone. A descriptor carries a type code, a Java value class, a tokenized
 * type and, for some types, a compiled pattern for its lexical space. parseValue trims the text,
 * checks it against that pattern, then picks a conversion by value class and, where classes are
 * shared, by type code. It reads code and class through the getters, so subclasses that override
 * them steer the conversion.
 */
package app.codec;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A built-in XML Schema datatype: its type code (XmlTypeCode + 1, e.g. string 13, int 45), the Java
 * class of its values and its tokenized type (CDATA 0 ... QName 10, NCName 11, none 12), with the
 * parsing of a lexical value into that class. Also the table of the built-in types by name.
 */
public class BuiltinTypes {
    /**
     * Written only during class initialization and read afterwards; each name maps to a single
     * shared descriptor.
     */
    private static final HashMap<String, BuiltinTypes> TYPES = new HashMap<>();

    private final int typeCode;
    private final Class valueClass;
    private final int tokenizedType;
    /** The type's lexical space where its value class's parsing takes more (XML Schema Part 2); null if none. */
    private Pattern lexical;

    /**
     * An optional sign, then digits with an optional fraction, or a fraction alone: "+1.", ".5"
     * and "-3.25" match, while "." alone does not.
     */
    private static final String DECIMAL = "[+-]?(\\d+(\\.\\d*)?|\\.\\d+)";
    /**
     * Either Z, or an offset from 00:00 to 13:59 or exactly 14:00 in either direction, or nothing.
     */
    private static final String ZONE = "(Z|[+-](14:00|(0\\d|1[0-3]):[0-5]\\d))?";
    /** XML 1.0 fifth edition NameStartChar and NameChar. */
    private static final String NAME_START = ":A-Z_a-z\\u00C0-\\u00D6\\u00D8-\\u00F6\\u00F8-\\u02FF\\u0370-\\u037D\\u037F-\\u1FFF"
            + "\\u200C\\u200D\\u2070-\\u218F\\u2C00-\\u2FEF\\u3001-\\uD7FF\\uF900-\\uFDCF\\uFDF0-\\uFFFD\\x{10000}-\\x{EFFFF}";
    private static final String NAME_CHAR = NAME_START + "\\-.0-9\\u00B7\\u0300-\\u036F\\u203F\\u2040";
    /**
     * The && [^:] intersections remove the colon from both the first-character class and the later
     * one.
     */
    private static final String NCNAME = "[" + NAME_START + "&&[^:]][" + NAME_CHAR + "&&[^:]]*";
    private static final String NMTOKEN = "[" + NAME_CHAR + "]+";

    /** For the datatype classes, which give their code, class and tokenized type by overriding. */
    protected BuiltinTypes() {
        // 12 marks no tokenized type; Object.class and the any-atomic code apply only when a
        // subclass does not override the getters.
        this(StructureType.ANY_ATOMIC_TYPE, Object.class, 12);
    }

    private BuiltinTypes(int typeCode, Class valueClass, int tokenizedType) {
        this.typeCode = typeCode;
        this.valueClass = valueClass;
        this.tokenizedType = tokenizedType;
    }

    static {
        put("anyAtomicType", new Code11ObjectType());
        put("anySimpleType", new DefaultObjectType());
        put("untypedAtomic", new DefaultOptions());
        put("string", new PrimitiveStringType());
        put("boolean", new BooleanField());
        // The three-argument put compiles the pattern and stores it on the descriptor, so a
        // malformed pattern would fail class initialization.
        put("decimal", new BuiltinTypes(StructureType.DECIMAL, BigDecimal.class, 12), DECIMAL);
        // The top-level alternatives are a decimal with an optional exponent, INF or -INF, and
        // NaN.
        put("float", new FloatDescriptor(), DECIMAL + "([Ee][+-]?\\d+)?|-?INF|NaN");
        put("double", new DoubleTypeInfo(), DECIMAL + "([Ee][+-]?\\d+)?|-?INF|NaN");
        put("duration", new ObjectTypeInfo());
        put("dateTime", new DateDataType());
        put("time", new BuiltinTypes(StructureType.TIME, Date.class, 12));
        put("date", new DateTypeInfo());
        put("gYearMonth", new BuiltinTypes(StructureType.G_YEAR_MONTH, Date.class, 12));
        put("gYear", new DateType());
        put("gMonthDay", new BuiltinTypes(StructureType.G_MONTH_DAY, Date.class, 12), "--\\d\\d-\\d\\d" + ZONE);
        put("gDay", new BuiltinTypes(StructureType.G_DAY, Date.class, 12), "---\\d\\d" + ZONE);
        put("gMonth", new BuiltinTypes(StructureType.G_MONTH, Date.class, 12), "--\\d\\d" + ZONE);
        put("hexBinary", new ByteArrayType());
        put("base64Binary", new PdfDictionaryType());
        put("anyURI", new UriTypeDescriptor());
        put("QName", new TypeDescriptor());
        put("NOTATION", new StringType());
        put("normalizedString", new StringValueType3());
        put("token", new StringTypeInfo());
        put("language", new StringTypeDescriptor2(), "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*");
        put("NMTOKEN", new BuiltinTypes(StructureType.NMTOKEN, String.class, 6), NMTOKEN);
        put("NMTOKENS", new StringArrayType(), NMTOKEN + "(\\s+" + NMTOKEN + ")*");
        put("Name", new StringDescriptor(), "[" + NAME_START + "][" + NAME_CHAR + "]*");
        put("NCName", new StringType2(), NCNAME);
        put("ID", new BuiltinTypes(StructureType.ID, String.class, 1), NCNAME);
        put("IDREF", new StringTypeHandler(), NCNAME);
        put("IDREFS", new BuiltinTypes(StructureType.ITEM, String[].class, 3), NCNAME + "(\\s+" + NCNAME + ")*");
        put("ENTITY", new BuiltinTypes(StructureType.ENTITY, String.class, 4), NCNAME);
        put("ENTITIES", new BuiltinTypes(StructureType.ITEM, String[].class, 5), NCNAME + "(\\s+" + NCNAME + ")*");
        put("integer", new BuiltinTypes(StructureType.INTEGER, BigDecimal.class, 12), "[+-]?\\d+");
        // Zero may carry either sign here, so "-0" and "+00" are both accepted.
        put("nonPositiveInteger", new BuiltinTypes(StructureType.NON_POSITIVE_INTEGER, BigDecimal.class, 12), "-\\d+|\\+?0+");
        put("negativeInteger", new BuiltinTypes(StructureType.NEGATIVE_INTEGER, BigDecimal.class, 12), "-0*[1-9]\\d*");
        put("long", new LongType());
        put("int", new IntTypeDescriptor());
        put("short", new PrimitiveShortType());
        put("byte", new ByteType());
        put("nonNegativeInteger", new BuiltinTypes(StructureType.NON_NEGATIVE_INTEGER, BigDecimal.class, 12), "\\+?\\d+|-0+");
        put("unsignedLong", new LongTypeDescriptor());
        put("unsignedInt", new IntegerTypeDescriptor());
        put("unsignedShort", new ShortConverter());
        put("unsignedByte", new ByteValueType());
        put("positiveInteger", new BuiltinTypes(StructureType.POSITIVE_INTEGER, BigDecimal.class, 12), "\\+?0*[1-9]\\d*");
        put("yearMonthDuration", new ChecksumFactory());
        put("dayTimeDuration", new BuiltinTypes(StructureType.DAY_TIME_DURATION, TimeSpan.class, 12));
    }

    private static void put(String name, BuiltinTypes type) {
        TYPES.put(name, type);
    }

    private static void put(String name, BuiltinTypes type, String lexical) {
        type.lexical = Pattern.compile(lexical);
        TYPES.put(name, type);
    }

    /** The built-in type of the name, in the XML Schema or the XPath datatypes namespace; null if none. */
    public static BuiltinTypes lookup(QName name) {
        if (name == null) {
            return null;
        }
        String ns = name.getNamespaceUri();
        // A name in any other namespace gives null even when its local part is in the table.
        if (!QName.XSD_NAMESPACE.equals(ns) && !"http://www.w3.org/2003/11/xpath-datatypes".equals(ns)) {
            return null;
        }
        return TYPES.get(name.getLocalPart());
    }

    /** The built-in type of an XML Schema local name; null if none. */
    public static BuiltinTypes lookupByName(String localName) {
        // The namespace is not checked here.
        return localName == null ? null : TYPES.get(localName);
    }

    /** Passes a parsed value on; a value that could not be parsed is an error. */
    public static Object checkParsed(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("The value could not be parsed");
        }
        return value;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public Class getValueClass() {
        return valueClass;
    }

    public int getTokenizedType() {
        return tokenizedType;
    }

    /** Parses the lexical form into a value of the type's value class. */
    public Object parseValue(String text) {
        Class c = getValueClass();
        // The pattern is matched against the trimmed text, so surrounding whitespace never makes a
        // value invalid.
        String s = text.trim();
        if (lexical != null && !lexical.matcher(s).matches()) {
            throw new IllegalArgumentException("Value '" + text + "' is not in the type's lexical space");
        }
        // xs:string keeps the original untrimmed text; for example, "  a \n b " gives "a b" for
        // every other string type.
        if (c == String.class) {
            // whitespace is collapsed for every string type below xs:string
            return getTypeCode() == StructureType.STRING ? text : s.replaceAll("\\s+", " ");
        }
        if (c == String[].class) {
            // The text was trimmed first, so " a  b " gives ["a", "b"] with no empty leading item.
            return s.split("\\s+");
        }
        if (c == boolean.class || c == Boolean.class) {
            // Only these four spellings are accepted; "TRUE" or "yes" throw.
            if (s.equals("true") || s.equals("1")) {
                return Boolean.TRUE;
            }
            if (s.equals("false") || s.equals("0")) {
                return Boolean.FALSE;
            }
            throw new IllegalArgumentException("Invalid boolean value '" + text + "'");
        }
        if (c == long.class || c == Long.class) {
            return parseFixedInteger(s, 64);
        }
        if (c == int.class || c == Integer.class) {
            return parseFixedInteger(s, 32);
        }
        if (c == short.class || c == Short.class) {
            return parseFixedInteger(s, 16);
        }
        if (c == byte.class || c == Byte.class) {
            return parseFixedInteger(s, 8);
        }
        if (c == double.class || c == float.class) {
            // INF and -INF are mapped by hand because Double.parseDouble spells infinity
            // "Infinity"; it parses NaN directly.
            double d = s.equals("INF") ? Double.POSITIVE_INFINITY : s.equals("-INF") ? Double.NEGATIVE_INFINITY : Double.parseDouble(s);
            return c == float.class ? (Object) (float) d : (Object) d;
        }
        if (c == BigDecimal.class) {
            // A leading plus is removed before the BigDecimal is built.
            return new BigDecimal(s.startsWith("+") ? s.substring(1) : s);
        }
        // base64Binary is also matched by its code, so it is decoded even when its descriptor
        // reports another class. The MIME decoder skips line breaks and other characters outside
        // the alphabet.
        if (c == byte[].class || getTypeCode() == StructureType.BASE64_BINARY) {
            if (getTypeCode() == StructureType.HEX_BINARY) {
                return hex(s);
            }
            return Base64.getMimeDecoder().decode(s);
        }
        if (c == URI.class) {
            // Spaces are percent-encoded first because URI.create rejects a literal space.
            return URI.create(s.replace(" ", "%20"));
        }
        if (c == QName.class) {
            int colon = s.indexOf(':');
            // Only the part after the first colon is kept, so "x:item" gives QName("item").
            return new QName(colon < 0 ? s : s.substring(colon + 1));
        }
        if (c == Date.class) {
            return parseDate(s);
        }
        if (c == TimeSpan.class) {
            return parseDuration(s);
        }
        // Types that match none of the classes get the original, untrimmed text.
        return text;
    }

    /**
     * An integer of the given width in its type's range. The unsigned types (codes 49 to 52) keep
     * their value in the Java class of the same width, as its bits: unsignedByte "255" gives
     * (byte) -1.
     */
    private Object parseFixedInteger(String s, int bits) {
        // The range check comes before narrowing. For 8 bits the signed range is -128..127 and the
        // unsigned range is 0..255, so "256" or "-1" as unsignedByte throws, while "200" passes
        // and becomes (byte) -56.
        boolean unsigned = getTypeCode() >= StructureType.UNSIGNED_LONG && getTypeCode() <= StructureType.UNSIGNED_BYTE;
        BigInteger value = new BigInteger(s);
        BigInteger min = unsigned ? BigInteger.ZERO : BigInteger.ONE.shiftLeft(bits - 1).negate();
        BigInteger max = BigInteger.ONE.shiftLeft(unsigned ? bits : bits - 1).subtract(BigInteger.ONE);
        if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
            throw new IllegalArgumentException("Value '" + s + "' is out of range");
        }
        long v = value.longValue();
        return bits == 64 ? (Object) v : bits == 32 ? (Object) (int) v : bits == 16 ? (Object) (short) v : (Object) (byte) v;
    }

    private static byte[] hex(String s) {
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("Invalid hexBinary value '" + s + "'");
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // Each pair of digits, in either case, makes one byte, so "0aFF" gives {10, -1}; a
            // pair that is not hexadecimal throws NumberFormatException.
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private Date parseDate(String s) {
        String v = s;
        if (v.endsWith("Z")) {
            // Z is rewritten as +00:00 so that the zone test below treats it like any other
            // offset.
            v = v.substring(0, v.length() - 1) + "+00:00";
        }
        if (getTypeCode() == StructureType.TIME) {
            // Partial types are padded to a full date: time "10:00:00" becomes
            // 1970-01-01T10:00:00, gYear "2020+05:00" becomes 2020-01-01+05:00 and gYearMonth
            // "2020-03" becomes 2020-03-01.
            v = "1970-01-01T" + v;
        } else if (getTypeCode() == StructureType.G_YEAR) {
            v = v.substring(0, 4) + "-01-01" + v.substring(4);
        } else if (getTypeCode() == StructureType.G_YEAR_MONTH) {
            v = v.substring(0, 7) + "-01" + v.substring(7);
        } else if (getTypeCode() == StructureType.G_MONTH_DAY) {
            // gMonthDay, gDay and gMonth in the leap year 1972, so that --02-29 is taken
            v = "1972" + v.substring(1);
        } else if (getTypeCode() == StructureType.G_DAY) {
            // "---15" loses its first two dashes and becomes 1972-01-15.
            v = "1972-01" + v.substring(2);
        } else if (getTypeCode() == StructureType.G_MONTH) {
            // "--05" becomes 1972-05-01, with any zone kept after it.
            v = "1972" + v.substring(1, 4) + "-01" + v.substring(4);
        }
        // A trailing ±hh:mm offset marks the value as zoned.
        boolean zoned = v.matches(".*[+-]\\d\\d:\\d\\d$") && v.length() > 10;
        if (v.indexOf('T') < 0) {
            // Without a time part, the date starts at midnight in its offset, or in UTC; for
            // example, "2020-03-01-05:00" is 05:00 UTC on that day.
            LocalDate date = LocalDate.parse(zoned ? v.substring(0, v.length() - 6) : v);
            return Date.from(date.atStartOfDay().toInstant(zoned ? ZoneOffset.of(v.substring(v.length() - 6)) : ZoneOffset.UTC));
        }
        if (zoned) {
            return Date.from(OffsetDateTime.parse(v).toInstant());
        }
        // A date and time without a zone is taken as UTC.
        return Date.from(LocalDateTime.parse(v).toInstant(ZoneOffset.UTC));
    }

    /**
     * Every part is optional, so the pattern alone also accepts "P" or "P1YT"; parseDuration
     * rejects those by their last character.
     */
    private static final Pattern DURATION = Pattern.compile(
            "(-)?P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?");

    /** An xs:duration, counting a year as 365 days and a month as 30. */
    private static TimeSpan parseDuration(String s) {
        Matcher m = DURATION.matcher(s);
        if (!m.matches() || s.endsWith("P") || s.endsWith("T")) {
            throw new IllegalArgumentException("Invalid duration value '" + s + "'");
        }
        // "P1DT2H" gives 1 day, then ((24 + 2) * 60 + 0) * 60000 = 93,600,000 ms. The cast to long
        // drops any fraction of a millisecond, and a leading minus negates the total.
        double days = num(m.group(2)) * 365 + num(m.group(3)) * 30 + num(m.group(4));
        double millis = ((days * 24 + num(m.group(5))) * 60 + num(m.group(6))) * 60000 + num(m.group(7)) * 1000;
        return TimeSpan.fromMillis((long) (m.group(1) != null ? -millis : millis));
    }

    private static double num(String group) {
        // An absent part counts as zero.
        return group == null ? 0 : Double.parseDouble(group);
    }
}
