/*
 * Stores an address as display name, local part and domain. A null name or domain becomes an empty
 * string, and a null local part is rejected.
 */
package app.codec;

import java.io.Serializable;

public final class EmailAddress implements Serializable
{
    private String displayName, localPart, domain;

    public EmailAddress(String _localPart)
    {
        this("", _localPart);
    }

    public EmailAddress(String _displayName, String _localPart)
    {
        this(_displayName, _localPart, "");
    }

    public EmailAddress(String _displayName, String _localPart, String _domain)
    {
        if (_localPart == null)
        {
            throw new IllegalArgumentException("Local part not allowed to be null");
        }

        if (_domain == null)
        {
            _domain = "";
        }

        if (_displayName == null)
        {
            _displayName = "";
        }

        displayName = _displayName;
        localPart = _localPart;
        domain = _domain;
    }

    public final String getLocalPart()
    {
        return localPart;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (!(obj instanceof EmailAddress))
        {
            return false;
        }

        EmailAddress address = (EmailAddress)obj;
        boolean equal = true;

        // Only the local part and the display name are compared, so two addresses differing just
        // in domain are equal.
        equal &= localPart.equals(address.localPart);
        equal &= displayName.equals(address.displayName);

        return equal;
    }

    @Override
    public final int hashCode()
    {
        // XORs the same two fields that equals compares, so equal addresses share a hash.
        int hashCode = displayName.hashCode();
        hashCode ^= localPart.hashCode();

        return hashCode;
    }

    @Override
    public final String toString()
    {
        // An empty display name prints only the local part; ("Sales", "info") prints {Sales}info.
        return displayName.equals("") ? localPart : new StringBuffer("{").append(displayName).append("}").append(localPart).toString();
    }
}
