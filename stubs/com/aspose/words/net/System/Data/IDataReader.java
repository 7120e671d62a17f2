// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

/** A forward-only reader of records: read() moves to the next record, whose fields it then gives. */
public interface IDataReader extends IDataRecord {
    /** Moves to the next record; false when there is none. */
    boolean read();
}
