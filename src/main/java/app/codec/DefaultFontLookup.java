package app.codec;

/**
 * ANSSI named curves (FRP256v1), built on first use.
 */
final class DefaultFontLookup {

    private static final NamedCurveTable CURVES = new NamedCurveTable();

    private DefaultFontLookup() {
    }

    /**
     * The parameters of the curve with this identifier, or null when the table has none.
     */
    static CurveDetails find(ObjectIdentifier oid) {
        return CURVES.find(oid);
    }

    static {
        CURVES.put(OidConstants.FRP256V1, () -> CurveDetails.prime(
            "F1FD178C0B3AD58F10126DE8CE42435B3961ADBCABC8CA6DE8FCF353D86E9C03",
            "F1FD178C0B3AD58F10126DE8CE42435B3961ADBCABC8CA6DE8FCF353D86E9C00",
            "EE353FCA5428A9300D4ABA754A44C00FDFEC0C9AE4B1A1803075ED967B7BB73F",
            "B6B3D4C356C139EB31183D4749D423958C27D2DCAF98B70164C97A2DD98F5CFF",
            "6142E0F7C8B204911F9271F0F3ECEF8C2701C307E8E4C9E183115A1554062CFB",
            "F1FD178C0B3AD58F10126DE8CE42435B53DC67E140D2BF941FFDD459C6D655E1", 1));
    }
}
