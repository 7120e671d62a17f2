/*
 * Parses encoded bytes into a Certificate2 and reads its extensions from the tbsCertificate once,
 * at construction. The getters then delegate to that parsed structure. Equality and hash codes
 * also come from the structure, so the two stay consistent. Both parsed fields are transient: Java
 * serialization stores only the encoded bytes and parses them again on read.
 */
package app.codec;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

public final class CertificateHolder implements Serializable {

    private transient Certificate2 structure;
    private transient Extensions extensions;

    public CertificateHolder(byte b[]) throws IOException {
        this(parseStructure(b));
    }

    /**
     * A ClassCastException or IllegalArgumentException thrown while loading or converting is
     * rewrapped as a RenderException. Its message is prefixed with "malformed data: " and it keeps
     * the cause.
     */
    private static Certificate2 parseStructure(byte b[]) throws IOException {
        try {
            return Certificate2.getInstance(DocumentLoader.load(b));
        } catch (ClassCastException ex) {
            throw new RenderException((new StringBuilder("malformed data: ")).append(ex.getMessage()).toString(), ex);
        } catch (IllegalArgumentException ex) {
            throw new RenderException((new StringBuilder("malformed data: ")).append(ex.getMessage()).toString(), ex);
        }
    }

    public final Date getStartDate() {
        return structure.getStartDate().toDate();
    }

    public final AttributeSet2 getSubject() {
        return AttributeSet2.getInstance(structure.getSubject());
    }

    @Override
    public final boolean equals(Object pObj) {
        if(pObj==this) {
            return true;
        }
        if(!(pObj instanceof CertificateHolder)){
            return false;
        }
        CertificateHolder certificateholder = (CertificateHolder)pObj;
        return structure.equals(certificateholder.structure);
    }

    public final byte[] getEncoded() throws IOException {
        return structure.getEncoded();
    }

    @Override
    public final int hashCode() {
        return structure.hashCode();
    }

    public final BigInteger getSerialNumber() {
        return structure.getSerialNumber().getValue();
    }

    public final Certificate2 getStructure() {
        return structure;
    }

    public final PairSequence getSubjectPublicKeyInfo() {
        return structure.getSubjectPublicKeyInfo();
    }

    /**
     * The structure must have a tbsCertificate, because its extensions are read here.
     */
    private CertificateHolder(Certificate2 pStructure) {
        structure = pStructure;
        extensions = pStructure.getTbsCertificate().getExtensions();
    }

    /**
     * Writes the default fields first, then the encoded structure. Nothing else is needed because
     * the parsed fields are transient.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(structure.getEncoded());
    }

    /**
     * After the default read, the transient fields are null. Reparsing the bytes and reading the
     * extensions again restores the same state the public constructor builds.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        structure = parseStructure((byte[]) in.readObject());
        extensions = structure.getTbsCertificate().getExtensions();
    }
}
