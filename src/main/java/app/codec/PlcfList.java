/*
 * Stores sorted positions in store and the objects in items, so item i covers store[i] up to
 * store[i+1]. Items are added with their end positions, the start is recorded once, and the binary
 * searches map a position to the interval that contains it.
 */
package app.codec;

import java.util.ArrayList;

// 表示一个 PLCF：
// 第一个位置代表起始位置，其它位置代表各元素的结束位置
public class PlcfList {
    private IntList store;
    private ArrayList items;

    public PlcfList() {
        store = IntList.create();
        items = new ArrayList();
    }

    public final void clear() {
        store.clear();
        items.clear();
    }

    public final int addItemWithStart(int start, int end, Object item) {
        // The start is stored only on the first add; later calls ignore their start argument.
        if (store.size() == 0)
            store.add(start);
        return addItem(end, item);
    }

    public final int addItem(int end, Object item) {
        store.add(end);

        return ArrayListUtil.addReturnIndex(items, item); // 相应与Plex数组中的索引值
    }

    public final void add(int end) {
        store.add(end);
    }

    public final void removeAt(int index) {
        store.removeAt(index);
        items.remove(index);
    }

    /**
     * A usable list needs a start and at least one end, and its start must not be negative.
     */
    public final boolean isValid() {
        if (store.size() < 2)
            return false;

        return (store.get(0) >= 0);
    }

    public final Object getItem(int index) {
        return items.get(index);
    }

    public final int getItemCount() {
        return items.size();
    }

    public final int getEntryCount() {
        return store.size();
    }

    /**
     * Setting the last end to Integer.MAX_VALUE makes the final item cover every later position.
     */
    public final void extendLast() {
        // 将最后一个位置设为最大值
        store.set(store.size() - 1, 0x7FFFFFFF); // 最大值
    }

    public final int getStartPosition() {
        return store.get(0);
    }

    /**
     * Returns 0 for an empty list instead of reading store.
     */
    public final int getLastPosition() {
        if (store.size() > 0)
            return store.get(store.size() - 1);
        else
            return 0;
    }

    public final int getPosition(int index) {
        return store.get(index);
    }

    public final void updateRange(int index, int newend) {
        store.set(index, newend);
    }

    /**
     * Returns a cursor on the first position at or past the argument; for example, with store
     * [0,10,20], position 15 gives index 2 and value 20.
     */
    public final ItemCursor findPosition(int position) {
        for (int i = 0; i < store.size(); i++) {
            if (store.get(i) >= position) {
                return new ItemCursor(this, i, store.get(i));
            }
        }

        // 未找到时返回以最大值标记的游标
        return new ItemCursor(this, 0x7FFFFFFF, 0x7FFFFFFF);
    }

    public final int getOffset(int find) {
        return store.indexOf(find);
    }

    public final int findIndex(int find) {
        return binarySearch(find, true);
    }

    /**
     * A miss falls back to the last interval, size-2; for example, with store [0,10,20], position
     * 25 gives 1. With fewer than two positions there is no interval, so the method throws.
     */
    public final int findEntryIndex(int find) {
        int found = binarySearch(find, false);
        if (found < 0) {
            if (store.size() > 1)
                found = store.size() - 1 - 1;
            else
                throw new IllegalStateException("Cannot find an entry for the specified position in the PLCF.");
        }

        return found;
    }

    /**
     * Searches intervals store[k] to store[k+1], so upper starts at size-2. For example, with
     * store [0,10,20] and find 15, the first probe (k=0) moves lower to 1, and the second finds
     * 10<=15<20. That returns 1, or ~1 when an exact match is required.
     */
    private int binarySearch(int find, boolean returnexact) {
        int lower = 0;
        int upper = (store.size() - 1) - 1;

        while (lower <= upper) {
            // 平均，向下整除
            int adjust = (lower + upper) >> 1;
            int diffl = store.get(adjust);
            int diffu = store.get(adjust + 1);

            if (find < diffl) // 低于下限
                upper = adjust - 1;
            else if (find >= diffu) // 高于上限
                lower = adjust + 1;
            else {
                if (find == diffl)
                    return adjust;

                // 要求精确匹配时返回下限的按位取反
                return (returnexact) ? ~lower : adjust;
            }
        }

        // With no interval holding the value, the complement of the insertion index is returned,
        // which is always negative.
        return ~lower;
    }

    @Override
    public String toString() {
        return store.toString();
    }
}
