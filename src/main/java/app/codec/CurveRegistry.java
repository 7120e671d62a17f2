/*
 * Maps the object identifiers of named curves to holders that produce their CurveDetails. The
 * static initializer registers each entry through put, pairing an identifier with a supplier that
 * instantiates the curve's own class and gives its generator coordinates. lookupCurve finds the
 * holder by the identifier's string form and asks it for its value. The map is written only during
 * class initialization, which the JVM completes before any lookup can run, and is only read after
 * that.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Named curves that have classes of their own (SEC 2 Koblitz curves over prime fields, SEC 2 binary curves), built on first use.
 */
final class CurveRegistry {

    /**
     * Keyed by ObjectIdentifier.getId() rather than by the identifier object, so a lookup depends
     * only on the identifier string and not on ObjectIdentifier's equals.
     */
    private static final Map<String, LazyValue2> CURVES = new HashMap<>();

    private CurveRegistry() {
    }

    private static void put(ObjectIdentifier oid, Supplier<CurveDetails> parameters) {
        // Adapts the supplier to LazyValue2. The lambda does not run here, so the curve is built
        // and its generator checked when the holder creates its value, not while the static block
        // runs. A second put with the same identifier replaces the first.
        CURVES.put(oid.getId(), new LazyValue2() {
            @Override
            protected CurveDetails createCache() {
                return parameters.get();
            }
        });
    }

    /**
     * The parameters of the curve with this identifier, or null when the table has none.
     */
    static CurveDetails lookupCurve(ObjectIdentifier oid) {
        LazyValue2 holder = CURVES.get(oid.getId());
        // An unknown identifier gives null rather than an exception, so the caller decides what to
        // do.
        return holder == null ? null : holder.getCache();
    }

    static {
        // Each entry names a curve class, which supplies the field, coefficients, order and
        // cofactor. Only the generator's x and y are given, in hex; CurveDetails.named passes them
        // to curve.validatePoint before building the parameters.
        put(CurveOids.secgArc9, () -> CurveDetails.named(new PrimeCurve3(),
            "3B4C382CE37AA192A4019E763036F4F5DD4D7EBB",
            "938CF935318FDCED6BC28286531733C3F03C4FEE"));
        put(CurveOids.secgArc31, () -> CurveDetails.named(new FieldCurve(),
            "DB4FF10EC057E9AE26B07D0280B7F4341DA5D1B1EAE06C7D",
            "9B2F2F6D9C5628A7844163D015BE86344082AA88D95E2F9D"));
        put(CurveOids.secgArc32, () -> CurveDetails.named(new PrimeCurve(),
            "A1455B334DF099DF30FC28A169A467E9E47075A90F7E650EB6B7A45C",
            "7E089FED7FBA344282CAFBD6F7E319F7C0B0BD59E2CA4BDB556D61A5"));
        put(CurveOids.secgArc10, () -> CurveDetails.named(new PrimeCurve2(),
            "79BE667EF9DCBBAC55A06295CE870B07029BFCDB2DCE28D959F2815B16F81798",
            "483ADA7726A3C4655DA4FBFC0E1108A8FD17B448A68554199C47D08FFB10D4B8"));
        put(CurveOids.secgArc15, () -> CurveDetails.named(new Sect163Curve(),
            "03F0EBA16286A2D57EA0991168D4994637E8343E36",
            "00D51FBC6C71A0094FA2CDD545B11C5C0C797324F1"));
        put(CurveOids.secgArc26, () -> CurveDetails.named(new Binary233Curve(),
            "017232BA853A7E731AF129F22FF4149563A419C26BF50A4C9D6EEFAD6126",
            "01DB537DECE819B7F70F555A67C427A8CD9BF18AEB9B56E0C11056FAE6A3"));
        put(CurveOids.secgArc27, () -> CurveDetails.named(new Sect233R1Curve(),
            "00FAC9DFCBAC8313BB2139F1BB755FEF65BC391F8B36F8F8EB7371FD558B",
            "01006A08A41903350678E58528BEBF8A0BEFF867A7CA36716F7E01F81052"));
        put(CurveOids.secgArc3, () -> CurveDetails.named(new Sect239Curve(),
            "29A0B6A887A983E9730988A68727A8B2D126C44CC2CC7B2A6555193035DC",
            "76310804F12E549BDB011C103089E73510ACB275FC312A5DC6B76553F0CA"));
        put(CurveOids.secgArc36, () -> CurveDetails.named(new BinaryCurveK409(),
            "0060F05F658F49C1AD3AB1890F7184210EFD0987E307C84C27ACCFB8F9F67CC2C460189EB5AAAA62EE222EB1B35540CFE9023746",
            "01E369050B7C4E42ACBA1DACBF04299C3460782F918EA427E6325165E9EA10E3DA5F6C42E9C55215AA9CA27A5863EC48D8E0286B"));
        put(CurveOids.secgArc37, () -> CurveDetails.named(new Binary409Curve(),
            "015D4860D088DDB3496B0C6064756260441CDE4AF1771D4DB01FFE5B34E59703DC255A868A1180515603AEAB60794E54BB7996A7",
            "0061B1CFAB6BE5F32BBFA78324ED106A7636B9C5A7BD198D0158AA4F5488D08F38514F1FDF4B4F40D2181B3681C364BA0273C706"));
        put(CurveOids.secgArc38, () -> CurveDetails.named(new Sect571Curve(),
            "026EB7A859923FBC82189631F8103FE4AC9CA2970012D5D46024804801841CA44370958493B205E647DA304DB4CEB08CBBD1BA39494776FB988B47174DCA88C7E2945283A01C8972",
            "0349DC807F4FBF374F4AEADE3BCA95314DD58CEC9F307A54FFC61EFC006D8A2C9D4979C0AC44AEA74FBEBBB9F772AEDCB620B01A7BA7AF1B320430C8591984F601CD4C143EF1C7A3"));
        put(CurveOids.secgArc39, () -> CurveDetails.named(new Sect571Curve2(),
            "0303001D34B856296C16C0D40D3CD7750A93D1D2955FA80AA5F40FC8DB7B2ABDBDE53950F4C0D293CDD711A35B67FB1499AE60038614F1394ABFA3B4C850D927E1E7769C8EEC2D19",
            "037BF27342DA639B6DCCFFFEB73D69D78C6C27A6009CBBCA1980F8533921E8A684423E43BAB08A576291AF8F461BB2A8B3531D2F0485C19B16E2F1516E23DD3C1A4827AF1B8AC15B"));
    }
}
