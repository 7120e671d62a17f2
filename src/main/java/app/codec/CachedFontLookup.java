package app.codec;

/**
 * Named curves of ANSI X9.62 over prime fields (prime192v1, prime256v1), built on first use.
 */
final class CachedFontLookup {

    private static final NamedCurveTable CURVES = new NamedCurveTable();

    private CachedFontLookup() {
    }

    /**
     * The parameters of the curve with this identifier, or null when the table has none.
     */
    static CurveDetails find(ObjectIdentifier oid) {
        return CURVES.find(oid);
    }

    static {
        CURVES.put(CurveConstants.prime192v1, () -> CurveDetails.prime(
            "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF",
            "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFC",
            "64210519E59C80E70FA7E9AB72243049FEB8DEECC146B9B1",
            "188DA80EB03090F67CBF20EB43A18800F4FF0AFD82FF1012",
            "07192B95FFC8DA78631011ED6B24CDD573F977A11E794811",
            "FFFFFFFFFFFFFFFFFFFFFFFF99DEF836146BC9B1B4D22831", 1));
        CURVES.put(CurveConstants.prime256v1, () -> CurveDetails.prime(
            "FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFF",
            "FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFC",
            "5AC635D8AA3A93E7B3EBBD55769886BC651D06B0CC53B0F63BCE3C3E27D2604B",
            "6B17D1F2E12C4247F8BCE6E563A440F277037D812DEB33A0F4A13945D898C296",
            "4FE342E2FE1A7F9B8EE7EB4A7C0F9E162BCE33576B315ECECBB6406837BF51F5",
            "FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551", 1));
    }
}
