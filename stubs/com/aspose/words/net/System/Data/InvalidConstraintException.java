// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

/** A relation or key that the data cannot satisfy. */
public class InvalidConstraintException extends DataException {
    public InvalidConstraintException(String message) {
        super(message);
    }
}
