/*
 * Wraps a time-stamp payload and reads its fields on demand, except genTime, which is parsed once
 * in the constructor. A genTime that fails to parse makes construction fail with a
 * ChainedException.
 */
package app.codec;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

public final class TimeStampInfo
{
    SignedPayload container;
    /**
     * Set once in the constructor; no method shown here reads the payload's time again.
     */
    Date genTime;

    TimeStampInfo(SignedPayload container)
        throws ChainedException, IOException
    {
        this.container = container;
        try
        {
            RfcTimestamp time = container.getGenTime();
            this.genTime = time.toDate();
        }
        catch (ParseException e)
        {
            // The ParseException is not attached as a cause; callers only get this fixed message.
            throw new ChainedException("unable to parse genTime field");
        }
    }

    /**
     * Returns null when the container carries no nonce.
     */
    public final BigInteger getNonce()
    {
        // The nonce is optional; when present, its value comes from the Asn1Algorithm wrapper.
        if (container.getNonce() != null)
        {
            Asn1Algorithm nonce = container.getNonce();
            return nonce.getValue();
        }
        return null;
    }

    public final ObjectIdentifier getHashAlgorithm()
    {
        // The hash and its algorithm both come from the message imprint, while getPolicy comes
        // from the container itself.
        EncodedKeyData messageImprint = container.getMessageImprint();
        AlgorithmIdentifier hashInfo = messageImprint.getAlgorithm();
        return hashInfo.getAlgorithm();
    }

    public final byte[] getHashValue()
    {
        // Reads the same message imprint as getHashAlgorithm, so the hash value and its algorithm
        // always come from the same source.
        return container.getMessageImprint().getHashedMessage();
    }

    public final ObjectIdentifier getPolicy()
    {
        return container.getPolicy();
    }
}
