// Stand-in for an outside .NET-style System.Data package that no registry serves; written from its callers in app.codec.
package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.Iterator;

/** The relations between the tables of a data set. */
public class DataRelationCollection implements Iterable<DataRelation> {
    private final ArrayList<DataRelation> relations = new ArrayList<>();

    public DataRelation add(DataRelation relation) {
        relations.add(relation);
        return relation;
    }

    @Override
    public Iterator<DataRelation> iterator() {
        return relations.iterator();
    }
}
