package app.codec;

/**
 * Classes implementing this interface can use FRP256V1 without qualifying it.
 */
public interface OidConstants
{
	ObjectIdentifier FRP256V1 = new ObjectIdentifier("1.2.250.1.223.101.256.1");
}
