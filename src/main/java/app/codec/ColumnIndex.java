/*
 * Holds a data table with an ordered column list and a column-to-integer map, and answers whether
 * any column in either collection has a given name.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataColumn;
import com.aspose.words.net.System.Data.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ColumnIndex {

  public DataColumn primaryColumn;

  public Map<DataColumn, Integer> columnIndexes;

  public List<DataColumn> columns;

  public DataTable table;

  public ColumnIndex(DataTable table) {
    this.columnIndexes = new HashMap<>();
    this.columns = new ArrayList<>();
    this.table = table;
  }

  public final boolean hasColumnNamed(String name) {
    // A match in either loop breaks out of the labeled block to return true, and only falling
    // through both loops returns false. Names compare case-sensitively, and primaryColumn is
    // checked only if it also sits in one of the collections.
    nameSearch:
    {
      for (DataColumn col : this.columns) {
        DataColumn c = col;
        if (c.getColumnName().equals(name))
          break nameSearch;
      }
      for (Map.Entry<DataColumn, Integer> entry : this.columnIndexes.entrySet()) {
        DataColumn c = entry.getKey();
        if (c.getColumnName().equals(name))
          break nameSearch;
      }
      return false;
    }
    return true;
  }
}
