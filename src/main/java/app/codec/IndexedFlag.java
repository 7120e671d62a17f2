/*
 * Pairs an int index with a boolean flag, both set in the constructor; the class has only getters,
 * so nothing in it changes either value afterwards.
 */
package app.codec;

final class IndexedFlag {
    private boolean flag;
    private int index;

    IndexedFlag(int index, boolean flag) {
        this.flag = flag;
        this.index = index;
    }

    final boolean getFlag() {
        return this.flag;
    }

    final int getIndex() {
        return this.index;
    }
}
