package app.codec;

/**
 * Integer code constants, each equal to its own name suffix, from 1 to 55. The declaration order
 * is not numeric and carries no meaning.
 */
public final class StructureType {
    public static final int CODE_46;
    public static final int CODE_24;
    public static final int CODE_52;
    public static final int CODE_48;
    public static final int CODE_12;
    public static final int CODE_31;
    public static final int CODE_28;
    public static final int CODE_53;
    public static final int CODE_6;
    public static final int CODE_5;
    public static final int CODE_40;
    public static final int CODE_36;
    public static final int CODE_8;
    public static final int CODE_11;
    public static final int CODE_33;
    public static final int CODE_22;
    public static final int CODE_18;
    public static final int CODE_41;
    public static final int CODE_1;
    public static final int CODE_49;
    public static final int CODE_34;
    public static final int CODE_13;
    public static final int CODE_55;
    public static final int CODE_17;
    public static final int CODE_21;
    public static final int CODE_47;
    public static final int CODE_3;
    public static final int CODE_29;
    public static final int CODE_9;
    public static final int CODE_20;
    public static final int CODE_14;
    public static final int CODE_7;
    public static final int CODE_4;
    public static final int CODE_43;
    public static final int CODE_32;
    public static final int CODE_10;
    public static final int CODE_45;
    public static final int CODE_27;
    public static final int CODE_16;
    public static final int CODE_35;
    public static final int CODE_50;
    public static final int CODE_26;
    public static final int CODE_44;
    public static final int CODE_15;
    public static final int CODE_54;
    public static final int CODE_38;
    public static final int CODE_30;
    public static final int CODE_2;
    public static final int CODE_42;
    public static final int CODE_25;
    public static final int CODE_39;
    public static final int CODE_19;
    public static final int CODE_51;
    public static final int CODE_23;
    public static final int CODE_37;
    private static final int[] TYPE_CODES;

    static {
        CODE_46 = 46;
        CODE_24 = 24;
        CODE_52 = 52;
        CODE_48 = 48;
        CODE_12 = 12;
        CODE_31 = 31;
        CODE_28 = 28;
        CODE_53 = 53;
        CODE_6 = 6;
        CODE_5 = 5;
        CODE_40 = 40;
        CODE_36 = 36;
        CODE_8 = 8;
        CODE_11 = 11;
        CODE_33 = 33;
        CODE_22 = 22;
        CODE_18 = 18;
        CODE_41 = 41;
        CODE_1 = 1;
        CODE_49 = 49;
        CODE_34 = 34;
        CODE_13 = 13;
        CODE_55 = 55;
        CODE_17 = 17;
        CODE_21 = 21;
        CODE_47 = 47;
        CODE_3 = 3;
        CODE_29 = 29;
        CODE_9 = 9;
        CODE_20 = 20;
        CODE_14 = 14;
        CODE_7 = 7;
        CODE_4 = 4;
        CODE_43 = 43;
        CODE_32 = 32;
        CODE_10 = 10;
        CODE_45 = 45;
        CODE_27 = 27;
        CODE_16 = 16;
        CODE_35 = 35;
        CODE_50 = 50;
        CODE_26 = 26;
        CODE_44 = 44;
        CODE_15 = 15;
        CODE_54 = 54;
        CODE_38 = 38;
        CODE_30 = 30;
        CODE_2 = 2;
        CODE_42 = 42;
        CODE_25 = 25;
        CODE_39 = 39;
        CODE_19 = 19;
        CODE_51 = 51;
        CODE_23 = 23;
        CODE_37 = 37;
        // Listed in ascending order 1..55, so index i holds code i + 1. Adding a code means adding
        // it here too, or copyCodes will not return it.
        TYPE_CODES = new int[]{CODE_1, CODE_2, CODE_3, CODE_4, CODE_5, CODE_6, CODE_7, CODE_8, CODE_9, CODE_10, CODE_11, CODE_12, CODE_13, CODE_14, CODE_15, CODE_16, CODE_17, CODE_18, CODE_19, CODE_20, CODE_21, CODE_22, CODE_23, CODE_24, CODE_25, CODE_26, CODE_27, CODE_28, CODE_29, CODE_30, CODE_31, CODE_32, CODE_33, CODE_34, CODE_35, CODE_36, CODE_37, CODE_38, CODE_39, CODE_40, CODE_41, CODE_42, CODE_43, CODE_44, CODE_45, CODE_46, CODE_47, CODE_48, CODE_49, CODE_50, CODE_51, CODE_52, CODE_53, CODE_54, CODE_55};
    }

    public static int[] copyCodes() {
        // Returns a clone, so callers can change their copy without affecting the shared table.
        return TYPE_CODES.clone();
    }

    /**
     * Protected rather than private, so a subclass can still be created.
     */
    protected StructureType() {
    }
}
