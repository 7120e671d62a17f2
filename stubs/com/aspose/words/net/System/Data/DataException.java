// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

/** An error in the data of a data set. */
public class DataException extends RuntimeException {
    public DataException(String message) {
        super(message);
    }
}
