/*
 * Gathers CMS content-type identifiers taken from ModeTable under this interface's names, along
 * with the arc 1.3.6.1.5.5.7.16 and two identifiers branched from it.
 */
package app.codec;

public interface PkixObjectIds {
	/**
	 * These refer to the same objects as ModeTable's fields, so identity comparisons against
	 * either name agree.
	 */
	ObjectIdentifier data=ModeTable.data;
	ObjectIdentifier signedData=ModeTable.signedData;
	ObjectIdentifier envelopedData=ModeTable.envelopedData;
	ObjectIdentifier signedAndEnvelopedData=ModeTable.signedAndEnvelopedData;
	ObjectIdentifier digestedData=ModeTable.digestedData;
	
	ObjectIdentifier encryptedData=ModeTable.encryptedData;
	ObjectIdentifier authenticatedData=ModeTable.authenticatedData;
	ObjectIdentifier compressedData=ModeTable.compressedData;
	ObjectIdentifier authEnvelopedData=ModeTable.authEnvelopedData;
	ObjectIdentifier timestampedData=ModeTable.timestampedData;
	
	ObjectIdentifier idPkixAdRoot=new ObjectIdentifier("1.3.6.1.5.5.7.16");
	ObjectIdentifier idAdOcsp=idPkixAdRoot.branch("2");
	ObjectIdentifier idAdCaIssuers=idPkixAdRoot.branch("4");
}
