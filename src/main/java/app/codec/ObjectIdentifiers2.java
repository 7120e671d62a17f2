/*
 * Declares a tree of object identifiers. Each constant is built from its parent by branch, and the
 * tree ends in six siblings under OID_4_1, numbered 1 to 6.
 */
package app.codec;

public interface ObjectIdentifiers2
{
    ObjectIdentifier ROOT_OID = new ObjectIdentifier("0.4.0.127.0.7"); //$NON-NLS-1$
    ObjectIdentifier OID_1_1 = ROOT_OID.branch("1.1"); //$NON-NLS-1$
    ObjectIdentifier OID_4_1 = OID_1_1.branch("4.1"); //$NON-NLS-1$
    ObjectIdentifier OID_4_1_1 = OID_4_1.branch("1"); //$NON-NLS-1$
    ObjectIdentifier OID_4_1_2 = OID_4_1.branch("2"); //$NON-NLS-1$
    ObjectIdentifier OID_4_1_3 = OID_4_1.branch("3"); //$NON-NLS-1$
    ObjectIdentifier OID_4_1_4 = OID_4_1.branch("4"); //$NON-NLS-1$
    ObjectIdentifier OID_4_1_5 = OID_4_1.branch("5"); //$NON-NLS-1$
    ObjectIdentifier OID_4_1_6 = OID_4_1.branch("6"); //$NON-NLS-1$
}
