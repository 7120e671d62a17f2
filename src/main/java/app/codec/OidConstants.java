package app.codec;

/**
 * Classes implementing this interface can use SIGNATURE_OID without qualifying it.
 */
public interface OidConstants
{
	ObjectIdentifier SIGNATURE_OID = new ObjectIdentifier("1.2.250.1.223.101.256.1");
}
