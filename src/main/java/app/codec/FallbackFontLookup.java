package app.codec;

/**
 * TeleTrusT (Brainpool) named curves, built on first use.
 */
final class FallbackFontLookup {

    private static final NamedCurveTable CURVES = new NamedCurveTable();

    private FallbackFontLookup() {
    }

    /**
     * The parameters of the curve with this identifier, or null when the table has none.
     */
    static CurveDetails find(ObjectIdentifier oid) {
        return CURVES.find(oid);
    }

    static {
        CURVES.put(OidConstants3.root3_2_8_1_1_7, () -> CurveDetails.prime(
            "A9FB57DBA1EEA9BC3E660A909D838D726E3BF623D52620282013481D1F6E5377",
            "7D5A0975FC2C3057EEF67530417AFFE7FB8055C126DC5C6CE94A4B44F330B5D9",
            "26DC5C6CE94A4B44F330B5D9BBD77CBF958416295CF7E1CE6BCCDC18FF8C07B6",
            "8BD2AEB9CB7E57CB2C4B482FFC81B7AFB9DE27E1E3BD23C23A4453BD9ACE3262",
            "547EF835C3DAC4FD97F8461A14611DC9C27745132DED8E545C1D54C72F046997",
            "A9FB57DBA1EEA9BC3E660A909D838D718C397AA3B561A6F7901E0E82974856A7", 1));
    }
}
