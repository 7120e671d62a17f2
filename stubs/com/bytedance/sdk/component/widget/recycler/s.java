// Stand-in for an ad SDK's internal RecyclerView (not served), handing on to androidx RecyclerView.
package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Stand-in for the ad SDK's linear layout manager (androidx's LinearLayoutManager), with its
 * member names as the app's template list writes them.
 */
public class s extends LinearLayoutManager implements RecyclerView.kk {

    public s(Context context) {
        super(context);
    }

    /**
     * Position of the last row with any part on screen, or -1.
     */
    public int ig() {
        return findLastVisibleItemPosition();
    }

    /**
     * Position of the first row with any part on screen, or -1.
     */
    public int o() {
        return findFirstVisibleItemPosition();
    }

    /**
     * The adapter's item count.
     */
    public int op() {
        return getItemCount();
    }

    /**
     * The row view at an adapter position, or null when it is not laid out.
     */
    public View d(int position) {
        return findViewByPosition(position);
    }
}
