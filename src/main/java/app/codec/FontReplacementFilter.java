/*
 * Rewrites algorithm identifiers whose OID names an RSA signature combined with a digest into a
 * bare RSA identifier with EmptyDataOp parameters. The lookup set is built once in the static
 * initializer and only read afterwards. Matching goes through the set's contains, so it depends on
 * the equals and hashCode of the OID objects.
 */
package app.codec;

import java.util.HashSet;
import java.util.Set;

public final class FontReplacementFilter implements Transformer2
{
    private static final Set rsaSignatureOids = new HashSet();

    @Override
    public final AlgorithmIdentifier transform(AlgorithmIdentifier algId)
    {
        // Identifiers whose algorithm OID is in the set are replaced with ModeTable.rsaOid
        // and EmptyDataOp.INSTANCE parameters. All others are returned unchanged.
        return rsaSignatureOids.contains(algId.getAlgorithm()) ? new AlgorithmIdentifier(ModeTable.rsaOid, EmptyDataOp.INSTANCE) : algId;
    }

    /**
     * Constants from different tables that compare equal collapse into one set entry.
     */
    static
    {
        rsaSignatureOids.add(ModeTable.md2WithRSAEncryption);
        rsaSignatureOids.add(ModeTable.md4WithRSAEncryption);
        rsaSignatureOids.add(ModeTable.md5WithRSAEncryption);
        rsaSignatureOids.add(ModeTable.sha1WithRSAEncryption);
        rsaSignatureOids.add(AlgorithmOidTable.md4WithRSAEncryption);
        rsaSignatureOids.add(AlgorithmOidTable.md4WithRSA);
        rsaSignatureOids.add(AlgorithmOidTable.md5WithRSA);
        rsaSignatureOids.add(AlgorithmOidTable.sha1WithRSA);
        rsaSignatureOids.add(OidConstants3.rsaSignatureWithRipemd128);
        rsaSignatureOids.add(OidConstants3.rsaSignatureWithRipemd160);
        rsaSignatureOids.add(OidConstants3.rsaSignatureWithRipemd256);
    }
}
