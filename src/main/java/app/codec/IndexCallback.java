/*
 * Callback type whose subclasses implement visit, receiving an int class index together with an
 * IntList.
 */
package app.codec;

abstract class IndexCallback {
    abstract void visit(int clsIdx, IntList list);
}
