/*
 * Final subclass of IntList whose four methods each only forward to the matching superclass
 * method, so storage, bounds checks and ordering all come from IntList.
 */
package app.codec;

/**
 * int 値のリスト
 */
public final class ExtendedIntArray extends IntList {

    /**
     * @param data  追加データ（符号付32bit）
     */
    @Override
    final public void add(int data) {
       super.add(data);
    }

    /** 要素数 */
    @Override
    final public int size() {
       return super.size();
    }

    final public int[] toIntArray() {
        return super.toArray();
    }

    /**　要素を削除します */
    @Override
    final public void removeAt(int index) {
        super.removeAt(index);
    }


}
