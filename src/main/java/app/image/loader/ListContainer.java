/*
 * A container component that shows its child components as rows of a RecyclerView. Children added
 * through addChild register their renderer under the hash code of their key; render then builds an
 * ItemAdapter with those renderers, the shared expression context and data binder and the items
 * set earlier, sets the layout manager chosen by layoutType, adds a 10 dp spacing decoration and
 * installs an ExposureListener that forwards its hooks to the Listener. setItems, setAttribute and
 * addChild have to run before render, while addItems, updateItem and setPayloadListener act on the
 * adapter render creates.
 */
package app.image.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.component.widget.recycler.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.image.loader.template.component.Callback;
import app.image.loader.Component;
import app.image.loader.template.core.ComponentSpec;
import app.image.loader.template.util.DensityUtil;

public class ListContainer extends Callback<RecyclerView> {

    /**
     * Assigned only by the layoutType attribute; grid leaves it unset.
     */
    private RecyclerView.kk layoutManager;
    private ItemAttachListener attachListener;
    private ItemAdapter adapter;
    private List<ListItem> items;
    private ItemAdapter.ItemDelegate component;
    /**
     * Keyed by child key hash code, so two children whose keys share a hash code keep only the
     * later renderer.
     */
    private Map<Integer, ComponentSpec.ComponentRenderer> renderers = new HashMap<>();
    private ListContainer.Listener listener;

    public interface Listener {
        void onBottomReached();

        void onScrolled(int dx, int dy);

        void onItemExposed(int pos, View item, ListItem listItem);

        void onStateChanged(RecyclerView recyclerView, int newState);

    }

    public ListContainer(Context context) {
        super(context);
    }

    public void setAttachListener(ItemAttachListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    public void bindData(JSONObject data) {
        super.bindData(data);
    }

    @Override
    public View createView() {
        return new RecyclerView(context);
    }

    @Override
    public void render() {
        super.render();
        adapter = new ItemAdapter(context);
        adapter.setExpressionContext(expressionContext);
        adapter.setDataBinder(dataBinder);
        adapter.setItemFactory(itemFactory);
        adapter.setAttachListener(attachListener);
        adapter.setComponent(component);
        adapter.setComponentRenderers(renderers);
        adapter.addItems(items);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
        view.dq(new SpacingDecoration((int) DensityUtil.dpToPx(context, 10.0F)));
        view.dq(new ExposureListener(new ExposureCallback()) {
            @Override
            public void onStateChanged(RecyclerView view, int newState) {
                if (listener != null) {
                    listener.onStateChanged(view, newState);
                }
            }

            @Override
            public void onReachEnd() {
                if (listener != null) {
                    listener.onBottomReached();
                }
            }

            @Override
            public void onItemVisible(int pos, View item) {
                // Drops positions outside the current items, such as -1 when the exposure walk
                // starts below zero.
                if (listener != null && pos >= 0&&items!=null&&pos<items.size()) {
                    ListItem listItem = items.get(pos);
                    listener.onItemExposed(pos, item, listItem);
                }
            }

            @Override
            public void onScrolled(int dx, int dy) {
                if (listener != null) {
                    listener.onScrolled(dx, dy);
                }
            }
        });
    }

    public void setPayloadListener(ItemAdapter.ItemClickListener payloadListener) {
        adapter.setPayloadListener(payloadListener);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Without an adapter, or with null or empty input, nothing changes. Otherwise the new items go
     * into both this list and the adapter's copy, then dq gets the old size and the new size: 5
     * existing plus 3 new gives dq(5, 8).
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addItems(List<ListItem> items) {
        if (adapter == null || items == null || items.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        int length = this.items.size();
        this.items.addAll(items);
        adapter.addItems(items);
        adapter.dq(length, this.items.size());
    }

    /**
     * The payload is stored first so the adapter's partial bind can match it by toString() when
     * this position is rebound with it.
     */
    public void updateItem(int position, Object payload) {
        if (adapter != null) {
            adapter.setPayload(payload);
            adapter.dq(position, payload);
        }
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public void addChild(Component child) {
        if (child == null) {
            return;
        }
        components.add(child);
        // A child without a key stays in components but gets no renderer, so no row type maps to
        // it.
        if (child.getKey() != null) {
            renderers.put(child.getKey().hashCode(), child.getRenderer());
        }
    }

    @Override
    public Binding createBinding() {
        return null;
    }

    /**
     * Left empty, so layout params given to the list component itself have no effect.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {

    }

    @Override
    public void setAttribute(String name, String value) {
        super.setAttribute(name, value);
        switch (name) {
            // TextUtils.equals gives false for null, so a null value also creates an s; only grid
            // leaves the layout manager unset.
            case "layoutType":
                if (!TextUtils.equals("grid", value)) {
                    layoutManager = new s(context);
                }
                break;
        }
    }

    /**
     * Registers the child like the one-argument form but ignores layoutParams.
     */
    @Override
    public void addChild(Component child, ViewGroup.LayoutParams layoutParams) {
        components.add(child);
        renderers.put(child.getKey().hashCode(), child.getRenderer());
    }

    /**
     * Every row gets spacing on left, right and bottom, and only the view for which parent.iw
     * returns 0 also gets it on top, so the gap between rows is one spacing, not two.
     */
    private static class SpacingDecoration extends RecyclerView.ia implements
        ItemAdapter.ViewCallback {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void dq(Rect outRect, View view, RecyclerView parent,
            RecyclerView.r state) {
            super.dq(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            if (parent.iw(view) == 0) {
                outRect.top = spacing;
            }
        }

        @Override
        public void onAttach() {

        }

        @Override
        public void onDetach() {

        }

        @Override
        public View getView() {
            return null;
        }
    }
}
