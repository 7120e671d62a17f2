package app.codec;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

public final class TimeStampInfo
{
    SignedPayload container;
    Date genTime;

    /**
     * genTime is parsed here, so a malformed time fails construction instead of failing on later
     * access.
     */
    TimeStampInfo(SignedPayload container)
        throws ChainedException, IOException
    {
        this.container = container;
        try
        {
            RfcTimestamp subject = container.getSubject();
            Date date = subject.toDate();
            this.genTime = date;
        }
        catch (ParseException e)
        {
            throw new ChainedException("unable to parse genTime field");
        }
    }

    /**
     * Returns null when the container carries no unique id.
     */
    public final BigInteger getSerial()
    {
        if (container.getUniqueId() != null)
        {
            Asn1Algorithm uniqId = container.getUniqueId();
            BigInteger value = uniqId.getValue();
            return value;
        }
        return null;
    }

    public final ObjectIdentifier getHashAlgorithm()
    {
        // The hash and its algorithm both come from the issuer, while getMessageAlgorithm comes
        // from the container itself.
        EncodedKeyData info = container.getIssuer();
        AlgorithmIdentifier hashInfo = info.getAlgorithm();
        ObjectIdentifier algorithm = hashInfo.getAlgorithm();
        return algorithm;
    }

    public final byte[] getHashValue()
    {
        return container.getIssuer().getKeyBytes();
    }

    public final ObjectIdentifier getMessageAlgorithm()
    {
        return container.getAlgorithm();
    }
}
