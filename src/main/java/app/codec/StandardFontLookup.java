/*
 * Keeps a fixed table of four named binary-field curves keyed by object identifier, and find only
 * looks one up.
 */
package app.codec;

/**
 * SEC 2 named curves over binary fields in polynomial basis, given by their parameters, built on first use.
 */
final class StandardFontLookup {

    /**
     * The table is declared before the static block, so it already exists when the block fills it
     * during class initialization.
     */
    private static final NamedCurveTable CURVES = new NamedCurveTable();

    private StandardFontLookup() {
    }

    /**
     * The parameters of the curve with this identifier, or null when the table has none.
     */
    static CurveDetails find(ObjectIdentifier oid) {
        return CURVES.find(oid);
    }

    static {
        // Each entry is a lambda, so filling the table does not construct the CurveDetails; that
        // only happens when the lambda is called.
        CURVES.put(CurveOids.secgArc15, () -> CurveDetails.binary(163, 3, 6, 7, "1",
            "020A601907B8C953CA1481EB10512F78744A3205FD",
            "03F0EBA16286A2D57EA0991168D4994637E8343E36",
            "00D51FBC6C71A0094FA2CDD545B11C5C0C797324F1",
            "040000000000000000000292FE77E70C12A4234C33", 2));
        // The two entries with 233 share their first four numeric arguments and differ in the
        // others.
        CURVES.put(CurveOids.secgArc26, () -> CurveDetails.binary(233, 74, 0, 0, "0",
            "1",
            "017232BA853A7E731AF129F22FF4149563A419C26BF50A4C9D6EEFAD6126",
            "01DB537DECE819B7F70F555A67C427A8CD9BF18AEB9B56E0C11056FAE6A3",
            "8000000000000000000000000000069D5BB915BCD46EFB1AD5F173ABDF", 4));
        CURVES.put(CurveOids.secgArc27, () -> CurveDetails.binary(233, 74, 0, 0, "1",
            "0066647EDE6C332C7F8C0923BB58213B333B20E9CE4281FE115F7D8F90AD",
            "00FAC9DFCBAC8313BB2139F1BB755FEF65BC391F8B36F8F8EB7371FD558B",
            "01006A08A41903350678E58528BEBF8A0BEFF867A7CA36716F7E01F81052",
            "01000000000000000000000000000013E974E72F8A6922031D2603CFE0D7", 2));
        CURVES.put(CurveOids.secgArc3, () -> CurveDetails.binary(239, 158, 0, 0, "0",
            "1",
            "29A0B6A887A983E9730988A68727A8B2D126C44CC2CC7B2A6555193035DC",
            "76310804F12E549BDB011C103089E73510ACB275FC312A5DC6B76553F0CA",
            "2000000000000000000000000000005A79FEC67CB6E91F1C1DA800E478A5", 4));
    }
}
