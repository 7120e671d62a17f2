/*
 * Static helpers holding fixed sets of cipher names and key-agreement identifiers, filled once in
 * the static initializer. They also convert between certificate lists and store objects and
 * assemble output-stream chains. buildCertStore and extractCerts run in opposite directions: the
 * first wraps AsnConvertible items in a CmapTable, the second unwraps CertificateHolder items to
 * their structures. chainStreams leans on nullSafeStream, so once it has processed one element its
 * result is never null.
 */
package app.codec;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class CryptoUtils {
    /**
     * Each set is filled in the static block below and is not changed anywhere else in this class.
     */
    private static final Set GOST_AGREEMENT_ALGORITHMS = new HashSet<>();
    private static final Set ECDH_ALGORITHMS = new HashSet<>();
    private static final Set MQV_ALGORITHMS = new HashSet<>();
    /**
     * Holds both plain names and identifier strings from getId, so a lookup can match either form.
     */
    private static final Set<String> CIPHER_NAMES = new HashSet<>();
    static {
        CIPHER_NAMES.add("DES");
        CIPHER_NAMES.add("DESEDE");
        CIPHER_NAMES.add(AlgorithmOidTable.desCBC.getId());
        ObjectIdentifier oid = ModeTable.desEde3Cbc;
        CIPHER_NAMES.add(oid.getId());
        CIPHER_NAMES.add(oid.getId());
        CIPHER_NAMES.add(ModeTable.cms3DesWrap.getId());

        MQV_ALGORITHMS.add(CurveConstants.x963Scheme16);
        MQV_ALGORITHMS.add(CurveOids.secgBranch15_0);
        MQV_ALGORITHMS.add(CurveOids.secgBranch15_1);
        MQV_ALGORITHMS.add(CurveOids.secgBranch15_2);
        MQV_ALGORITHMS.add(CurveOids.secgBranch15_3);

        ECDH_ALGORITHMS.add(CurveConstants.x963Scheme3);
        ECDH_ALGORITHMS.add(CurveConstants.x963Scheme2);
        ECDH_ALGORITHMS.add(CurveOids.secgBranch14_0);
        ECDH_ALGORITHMS.add(CurveOids.secgBranch11_0);
        ECDH_ALGORITHMS.add(CurveOids.secgBranch14_1);
        ECDH_ALGORITHMS.add(CurveOids.secgBranch11_1);
        ECDH_ALGORITHMS.add(CurveOids.secgBranch14_2);
        ECDH_ALGORITHMS.add(CurveOids.secgBranch11_2);
        ECDH_ALGORITHMS.add(CurveOids.secgBranch14_3);
        ECDH_ALGORITHMS.add(CurveOids.secgBranch11_3);

        GOST_AGREEMENT_ALGORITHMS.add(OidConstants4.GOST_R3410_2001_CRYPTOPRO_ESDH);
        GOST_AGREEMENT_ALGORITHMS.add(ObjectIdentifiers.AGREEMENT_GOST3410_2012_256);
        GOST_AGREEMENT_ALGORITHMS.add(ObjectIdentifiers.AGREEMENT_GOST3410_2012_512);

    }

    /**
     * Copies the list's elements into a NodeList2 in list order and wraps that in a CmapTable. An
     * element that is not an AsnConvertible fails the unchecked cast with ClassCastException
     * inside the loop. An empty list yields a table around an empty NodeList2.
     */
    static BindingArray buildCertStore(List certs) {
        final NodeList2 objects = new NodeList2();
          for (AsnConvertible cert : (List<AsnConvertible>) certs) {
            objects.add(cert);
        }

        return new CmapTable(objects);
    }

    /**
     * Collects each holder's structure in the store's iteration order. A ClassCastException from
     * an element that is not a CertificateHolder is rethrown as CertProcessingException, so
     * callers handle one checked type.
     */
    static List extractCerts(CollectionProvider certStore) throws CertProcessingException {
        final List certs = new ArrayList();
          try {
              for (CertificateHolder cert : (Collection<CertificateHolder>) certStore.getItems()) {
                certs.add(cert.getStructure());
            }
          } catch (ClassCastException e) {
              throw new CertProcessingException("error processing certs", e);
          }

          return certs;
    }

    /**
     * Substitutes a NullOutputStream for null so the caller always gets something to write to.
     */
    static OutputStream nullSafeStream(OutputStream destination) {
        return (destination == null) ? new NullOutputStream() : destination;
    }
    
    /**
     * Each element must be an ExpressionResult. Non-null streams are tee'd onto the running chain and
     * null ones are skipped. If outer starts null and every holder's stream is null, the result is
     * a NullOutputStream. An empty collection returns outer unchanged, even when it is null.
     */
    static OutputStream chainStreams(Collection streams, OutputStream outer)
    {
        for (Iterator it = streams.iterator(); it.hasNext();)
        {
            // Any element that is not an ExpressionResult throws ClassCastException here, and no
            // partial chain is returned.
            ExpressionResult stream = (ExpressionResult)it.next();

            OutputStream stmOut = stream.getStream();

            // For example, with outer null and holder streams A, null, B, the chain becomes A,
            // stays A, and then becomes TeeOutputStream(A, B).
            if (outer == null)
            {
                // First stream in chain
                outer = nullSafeStream(stmOut);
            }
            else if (stmOut == null)
            {
                // No stream to add to the chain
                outer = nullSafeStream(outer);
            }
            else
            {
                // Tee'ing to current stream
                outer = new TeeOutputStream(outer, stmOut);
            }
        }
        return outer;
    }
}
