package app.codec;

import java.util.HashSet;
import java.util.Set;

public final class FontReplacementFilter implements Transformer2
{
    private static final Set symbolFonts = new HashSet();

    @Override
    public final AlgorithmIdentifier transform(AlgorithmIdentifier algId)
    {
        // Identifiers whose algorithm OID is in the set are replaced with ModeTable.encryptionOid
        // and EmptyDataOp.INSTANCE parameters. All others are returned unchanged.
        return symbolFonts.contains(algId.getAlgorithm()) ? new AlgorithmIdentifier(ModeTable.encryptionOid, EmptyDataOp.INSTANCE) : algId;
    }

    /**
     * The set is filled once during class initialization and only read afterwards.
     */
    static
    {
        symbolFonts.add(ModeTable.firstSignatureOid);
        symbolFonts.add(ModeTable.secondSignatureOid);
        symbolFonts.add(ModeTable.thirdSignatureOid);
        symbolFonts.add(ModeTable.fourthSignatureOid);
        symbolFonts.add(AlgorithmOidTable.oid4);
        symbolFonts.add(AlgorithmOidTable.oid2);
        symbolFonts.add(AlgorithmOidTable.oid3);
        symbolFonts.add(AlgorithmOidTable.oid29);
        symbolFonts.add(OidConstants3.root3_1_3);
        symbolFonts.add(OidConstants3.root3_1_2);
        symbolFonts.add(OidConstants3.root3_1_4);
    }
}
