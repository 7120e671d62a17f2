/*
 * Defines one int constant per XML Schema type, using the codes 1 to 55 with each code appearing
 * once. It also keeps a table of all the codes in ascending order, which callers can get as a
 * copy.
 */
package app.codec;

/**
 * The XML Schema type codes: .NET's XmlTypeCode plus one, from NONE (1) to DAY_TIME_DURATION (55),
 * as the built-in types report them. The declaration order is not numeric and carries no meaning.
 */
public final class StructureType {
    /**
     * These are blank finals assigned in the static block, not constant expressions. So they are
     * read at run time rather than inlined into other classes, and they cannot be used as switch
     * case labels.
     */
    public static final int SHORT;
    public static final int G_MONTH_DAY;
    public static final int UNSIGNED_BYTE;
    public static final int NON_NEGATIVE_INTEGER;
    public static final int UNTYPED_ATOMIC;
    public static final int NOTATION;
    public static final int BASE64_BINARY;
    public static final int POSITIVE_INTEGER;
    public static final int ATTRIBUTE;
    public static final int ELEMENT;
    public static final int ENTITY;
    public static final int NAME;
    public static final int PROCESSING_INSTRUCTION;
    public static final int ANY_ATOMIC_TYPE;
    public static final int TOKEN;
    public static final int G_YEAR_MONTH;
    public static final int DURATION;
    public static final int INTEGER;
    public static final int NONE;
    public static final int UNSIGNED_LONG;
    public static final int LANGUAGE;
    public static final int STRING;
    public static final int DAY_TIME_DURATION;
    public static final int DOUBLE;
    public static final int DATE;
    public static final int BYTE;
    public static final int NODE;
    public static final int ANY_URI;
    public static final int COMMENT;
    public static final int TIME;
    public static final int BOOLEAN;
    public static final int NAMESPACE;
    public static final int DOCUMENT;
    public static final int NEGATIVE_INTEGER;
    public static final int NORMALIZED_STRING;
    public static final int TEXT;
    public static final int INT;
    public static final int HEX_BINARY;
    public static final int FLOAT;
    public static final int NMTOKEN;
    public static final int UNSIGNED_INT;
    public static final int G_MONTH;
    public static final int LONG;
    public static final int DECIMAL;
    public static final int YEAR_MONTH_DURATION;
    public static final int ID;
    public static final int QNAME;
    public static final int ITEM;
    public static final int NON_POSITIVE_INTEGER;
    public static final int G_DAY;
    public static final int IDREF;
    public static final int DATE_TIME;
    public static final int UNSIGNED_SHORT;
    public static final int G_YEAR;
    public static final int NCNAME;
    /**
     * The table is in numeric order, so TYPE_CODES[i] equals i + 1. For example, STRING (13) sits
     * at index 12, and the table holds 55 entries.
     */
    private static final int[] TYPE_CODES;

    static {
        SHORT = 46;
        G_MONTH_DAY = 24;
        UNSIGNED_BYTE = 52;
        NON_NEGATIVE_INTEGER = 48;
        UNTYPED_ATOMIC = 12;
        NOTATION = 31;
        BASE64_BINARY = 28;
        POSITIVE_INTEGER = 53;
        ATTRIBUTE = 6;
        ELEMENT = 5;
        ENTITY = 40;
        NAME = 36;
        PROCESSING_INSTRUCTION = 8;
        ANY_ATOMIC_TYPE = 11;
        TOKEN = 33;
        G_YEAR_MONTH = 22;
        DURATION = 18;
        INTEGER = 41;
        NONE = 1;
        UNSIGNED_LONG = 49;
        LANGUAGE = 34;
        STRING = 13;
        DAY_TIME_DURATION = 55;
        DOUBLE = 17;
        DATE = 21;
        BYTE = 47;
        NODE = 3;
        ANY_URI = 29;
        COMMENT = 9;
        TIME = 20;
        BOOLEAN = 14;
        NAMESPACE = 7;
        DOCUMENT = 4;
        NEGATIVE_INTEGER = 43;
        NORMALIZED_STRING = 32;
        TEXT = 10;
        INT = 45;
        HEX_BINARY = 27;
        FLOAT = 16;
        NMTOKEN = 35;
        UNSIGNED_INT = 50;
        G_MONTH = 26;
        LONG = 44;
        DECIMAL = 15;
        YEAR_MONTH_DURATION = 54;
        ID = 38;
        QNAME = 30;
        ITEM = 2;
        NON_POSITIVE_INTEGER = 42;
        G_DAY = 25;
        IDREF = 39;
        DATE_TIME = 19;
        UNSIGNED_SHORT = 51;
        G_YEAR = 23;
        NCNAME = 37;
        TYPE_CODES = new int[]{NONE, ITEM, NODE, DOCUMENT, ELEMENT, ATTRIBUTE, NAMESPACE, PROCESSING_INSTRUCTION, COMMENT, TEXT, ANY_ATOMIC_TYPE, UNTYPED_ATOMIC, STRING, BOOLEAN, DECIMAL, FLOAT, DOUBLE, DURATION, DATE_TIME, TIME, DATE, G_YEAR_MONTH, G_YEAR, G_MONTH_DAY, G_DAY, G_MONTH, HEX_BINARY, BASE64_BINARY, ANY_URI, QNAME, NOTATION, NORMALIZED_STRING, TOKEN, LANGUAGE, NMTOKEN, NAME, NCNAME, ID, IDREF, ENTITY, INTEGER, NON_POSITIVE_INTEGER, NEGATIVE_INTEGER, LONG, INT, SHORT, BYTE, NON_NEGATIVE_INTEGER, UNSIGNED_LONG, UNSIGNED_INT, UNSIGNED_SHORT, UNSIGNED_BYTE, POSITIVE_INTEGER, YEAR_MONTH_DURATION, DAY_TIME_DURATION};
    }

    /**
     * A fresh clone is returned on each call, so changes a caller makes never reach the shared
     * table.
     */
    public static int[] copyCodes() {
        return TYPE_CODES.clone();
    }

    /**
     * The constructor is protected, so the class can only be created from within the package or by
     * a subclass.
     */
    protected StructureType() {
    }
}
