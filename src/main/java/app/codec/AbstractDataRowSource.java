/*
 * Exposes DataRow objects through a key-based member lookup: getProperty resolves a key against a
 * DataTable into a BoundInvoker, and invokeWith2 later reads a row through that invoker's member
 * and arity. Subclasses supply toRow, which maps each incoming object to its DataRow. convertTo
 * maps an object to its row's table via tableOf, while convertFrom returns its argument unchanged.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataColumn;
import com.aspose.words.net.System.Data.DataRelation;
import com.aspose.words.net.System.Data.DataRow;
import com.aspose.words.net.System.Data.DataTable;

abstract class AbstractDataRowSource extends InvokerBase implements ObjectConverter {
  @Override
  final Object invokeWith2(BoundInvoker invoker, Object member, Object object) {
    final DataRow row = toRow(object);
    switch (invoker.getArity()) {
      case 6: {
        return row.get((DataColumn)member);
      }
      case 7: {
        return TypeHelper.identityOrNull(row.get((DataColumn)member));
      }
      case 8: {
        return new ChildRowIterable(row, (DataRelation)member);
      }
    }
    // Only arities 6, 7 and 8, the ones getProperty creates, are handled.
    throw new IllegalStateException();
  }

  protected abstract DataRow toRow(Object object);

  @Override
  public final Object convertFrom(Object object) {
    return object;
  }

  @Override
  public final Object convertTo(Object object) {
    return tableOf(object);
  }

  protected Object tableOf(Object object) {
    return toRow(object).getTable();
  }

  @Override
  final BoundInvoker getProperty(Object dataTableObject, String key) {
    final DataTable table = (DataTable)dataTableObject;
    int arity = 0; // 0 - missing; 6 - obligatory; 7 - optional; 8 - ChildRowIterable
    Class type = null;
    Object member = null;
    final DataColumn column = table.getColumns().get(key);
    if (column != null) {
      arity = 6;
      member = column;
      type = column.getDataType();
      // A nullable column of boxed or reference type becomes optional and reports the unwrapped
      // type.
      if (column.getAllowDBNull() && TypeHelper.isBoxedOrNonPrimitive(type)) {
        arity = 7;
        type = TypeHelper.unwrapIfBoxed(type);
      }
    }
    DataTable related = null;
    if (table.getDataSet() != null)
      for (final DataRelation relation : table.getDataSet().getRelations()) {
        DataTable containerTable = null;
        if (relation.getChildTable() == table && StringUtils4.equalsNumeric(relation.getParentTable().getTableName(), key))
          containerTable = relation.getParentTable();
        if (relation.getParentTable() == table && StringUtils4.equalsNumeric(relation.getChildTable().getTableName(), key)) {
          // Same relation matches the key on both sides, as a self-relation would.
          if (containerTable != null) // Ambiguous relation key?!
            return null;
          containerTable = relation.getChildTable();
        }
        if (containerTable != null) {
          // The key already matched a column or an earlier relation, so it is ambiguous; for
          // example, column "Orders" plus child table "Orders" yields null.
          if (arity != 0) // Ambiguous relation key?!
            return null;
          arity = 8;
          member = relation;
          related = containerTable;
          type = ChildRowIterable.class;
        }
      }
    // Arity 0 means nothing matched the key.
    return arity == 0 ? null : new BoundInvoker(this, member, arity, related, type);
  }
}
