/*
 * A NumberValue that also exposes an Indexed table through getTable.
 */
package app.codec;

public interface TableProvider extends NumberValue {
    Indexed getTable();
}
