// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

/** The fields of the current record: count, names, types and values by index. */
public interface IDataRecord {
    int getFieldCount();

    String getName(int index);

    Class getFieldType(int index);

    Object getValue(int index);
}
