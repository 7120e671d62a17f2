/*
 * Shared ObjectIdentifier constants: X.500 attribute types under 2.5.4, digest and RSA algorithm
 * identifiers, and PKIX access-method identifiers built by branching from the PKIX arc.
 */
package app.codec;

public interface ObjectIds2 {

    public static final ObjectIdentifier 
    	commonName = new ObjectIdentifier("2.5.4.3").intern(),
	    countryName = new ObjectIdentifier("2.5.4.6").intern(),
	    localityName = new ObjectIdentifier("2.5.4.7").intern(),
	    stateOrProvinceName = new ObjectIdentifier("2.5.4.8").intern(),
	    organizationName = new ObjectIdentifier("2.5.4.10").intern(),
	    organizationalUnitName = new ObjectIdentifier("2.5.4.11").intern(),
	    telephoneNumber = new ObjectIdentifier("2.5.4.20").intern(),
	    surname = new ObjectIdentifier("2.5.4.41").intern(),
	    organizationIdentifier = new ObjectIdentifier("2.5.4.97").intern(),
	    sha1Oid = new ObjectIdentifier("1.3.14.3.2.26").intern(),
	    ripemd160Oid = new ObjectIdentifier("1.3.36.3.2.1").intern(),
	    ripemd160WithRsaOid = new ObjectIdentifier("1.3.36.3.3.1.2").intern(),
	    rsaOid = new ObjectIdentifier("2.5.8.1.1").intern();

    /**
     * pkixOid, pkixPe, certExtension and pkixAd are not interned; ocsp and caIssuers name the same
     * objects as adOcsp and adCaIssuers.
     */
    public static final ObjectIdentifier
	    pkixOid = new ObjectIdentifier("1.3.6.1.5.5.7"),
	    pkixPe = pkixOid.branch("1"),
	    certExtension = new ObjectIdentifier("2.5.29"),
	    pkixAd = pkixOid.branch("48"),
	    adCaIssuers = pkixAd.branch("2").intern(),
	    adOcsp = pkixAd.branch("1").intern(),
	    ocsp = adOcsp,
	    caIssuers = adCaIssuers;

}
