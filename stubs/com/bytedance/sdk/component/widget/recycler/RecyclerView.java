// Stand-in for an ad SDK's internal RecyclerView (not served), handing on to androidx RecyclerView.
package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Stand-in for the ad SDK's own copy of RecyclerView, with its member names as the app's template
 * list writes them. It is androidx's RecyclerView, which lays the rows out and recycles them; the
 * nested types hand their androidx callbacks on under those names.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * The layout manager type; the managers here are androidx ones (see s).
     */
    public interface kk {
    }

    public void setLayoutManager(kk layoutManager) {
        super.setLayoutManager((LayoutManager) layoutManager);
    }

    /**
     * Adds an item decoration.
     */
    public void dq(ia decoration) {
        addItemDecoration(decoration);
    }

    /**
     * Adds a scroll listener.
     */
    public void dq(q listener) {
        addOnScrollListener(listener);
    }

    /**
     * The adapter position of a row view, or -1.
     */
    public int iw(View child) {
        return getChildAdapterPosition(child);
    }

    /**
     * Row holder.
     */
    public static class k extends ViewHolder {

        public k(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Layout state handed to decorations; nothing here reads it.
     */
    public static class r {
    }

    /**
     * Adapter: dq(parent, type) makes a holder, dq(holder, position[, payloads]) binds it, dq() is
     * the item count and dq(position) the item's view type.
     */
    public abstract static class dq<VH extends k> extends Adapter<VH> {

        public abstract VH dq(ViewGroup parent, int viewType);

        public abstract void dq(VH holder, int position);

        public void dq(VH holder, int position, List<Object> payloads) {
            dq(holder, position);
        }

        public abstract int dq();

        public int dq(int position) {
            return 0;
        }

        /**
         * Tells the list that itemCount items were inserted at positionStart.
         */
        public final void dq(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        /**
         * Tells the list that the item at position changed, with a payload for a partial bind.
         */
        public final void dq(int position, Object payload) {
            notifyItemChanged(position, payload);
        }

        @NonNull
        @Override
        public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return dq(parent, viewType);
        }

        @Override
        public final void onBindViewHolder(@NonNull VH holder, int position) {
            dq(holder, position);
        }

        @Override
        public final void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
            dq(holder, position, payloads);
        }

        @Override
        public final int getItemCount() {
            return dq();
        }

        @Override
        public final int getItemViewType(int position) {
            return dq(position);
        }
    }

    /**
     * Item decoration: dq(outRect, view, parent, state) gives a row's offsets (none by default).
     */
    public static class ia extends ItemDecoration {

        public void dq(Rect outRect, View view, RecyclerView parent, r state) {
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull androidx.recyclerview.widget.RecyclerView parent, @NonNull State state) {
            dq(outRect, view, (RecyclerView) parent, new r());
        }
    }

    /**
     * Scroll listener: dq(view, newState) on a scroll state change (0 is idle), dq(view, dx, dy)
     * after a scroll or a layout that moved the rows.
     */
    public static class q extends OnScrollListener {

        public void dq(RecyclerView recyclerView, int newState) {
        }

        public void dq(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public final void onScrollStateChanged(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
            dq((RecyclerView) recyclerView, newState);
        }

        @Override
        public final void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
            dq((RecyclerView) recyclerView, dx, dy);
        }
    }
}
