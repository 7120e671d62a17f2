package app.image.loader;

import android.graphics.Rect;
import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells rows when they are in view and when that ends: when the list settles, each row at least
 * half visible is attached; when it moves again, the rows attached are detached.
 */
public class ExposureCallback {

    private final List<ItemAdapter.ViewCallback> attached = new ArrayList<>();

    public void onScrollChanged() {
        for (ItemAdapter.ViewCallback callback : attached) {
            callback.onDetach();
        }
        attached.clear();
    }

    public void onIdle(RecyclerView recyclerView) {
        Rect rect = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            Object holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof ItemAdapter.ViewCallback && !attached.contains(holder)
                    && child.getLocalVisibleRect(rect) && rect.height() * 2 >= child.getHeight()) {
                attached.add((ItemAdapter.ViewCallback) holder);
                ((ItemAdapter.ViewCallback) holder).onAttach();
            }
        }
    }
}
