/*
 * Adapts a list of ListItem records to RecyclerView rows whose content is a tree of Component
 * objects. Creating a holder looks up the renderer registered for the item's type and builds a
 * component through a new ComponentFactory, falling back to an empty View when none is built.
 * Binding a position first pushes the item's JSON data through the whole tree with bindData, then
 * resolves each node: Callback containers receive the shared expression context and data binder
 * and render, while leaf nodes have each attribute evaluated against the data before rendering.
 * Partial binds whose payload matches the stored one go to the payload listener instead of a full
 * bind.
 */
package app.image.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.image.loader.template.component.Callback;
import app.image.loader.Component;
import app.image.loader.template.core.ComponentFactory;
import app.image.loader.template.core.ComponentSpec;
import app.image.loader.template.core.DataBinder;
import app.image.loader.template.core.ExpressionContext;
import app.image.loader.template.core.ItemFactory;
import app.template.expr.ExpressionResolver;

public class ItemAdapter extends RecyclerView.dq<RecyclerView.k> {

    private Context context;
    private ItemFactory itemFactory;
    private DataBinder dataBinder;
    private ExpressionContext expressionContext;
    /**
     * The adapter's own list, created on the first addItems; count and type lookups read it
     * directly, so items must be added before the RecyclerView queries the adapter.
     */
    private List<ListItem> items;
    /**
     * Limits the position-0 attach notification in the bind method to once per adapter.
     */
    private boolean firstBind = true;
    private ItemAttachListener attachListener;
    private ItemDelegate component;
    public interface ItemDelegate {

    }

    /**
     * Maps view type to renderer; since the type comes from ListItem.getType(), each item's type
     * must equal a key here for its renderer to be found.
     */
    private Map<Integer, ComponentSpec.ComponentRenderer> renderers;
    /**
     * Compared by toString() against each payload in a partial bind.
     */
    private Object payload;
    private ItemClickListener payloadListener;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Depth-first over the tree, calling bindData on each node with the same data before its
     * children; both branches bind, the Callback branch also recurses into getChildren().
     */
    public void bindComponent(JSONObject data, Component component) {
        if (component == null) return;
        if (component instanceof Callback) {
            component.bindData(data);
            List<Component> children =
                ((Callback<?>) component).getChildren();
            if (children != null && children.size() > 0) {
                for (Component child : children) {
                    bindComponent(data, child);
                }
            }
        } else {
            component.bindData(data);
        }
    }

    public void setExpressionContext(ExpressionContext expressionContext) {
        this.expressionContext = expressionContext;
    }

    /**
     * Second pass after bindComponent. A container renders before its children are resolved, so
     * every child renders after its parent.
     */
    public void resolveComponent(Context context,JSONObject data, Component component) {
        if (component == null) {
            return;
        }
        if (component instanceof Callback) {
            component.setExpressionContext(expressionContext);
            component.setDataBinder(dataBinder);
            component.setResolved(true);
            component.render();
            List<Component> children =
                ((Callback<?>) component).getChildren();
            if (children != null && children.size() > 0) {
                for (Component child : children) {
                    resolveComponent(context,data, child);
                }
            }
        } else {
            // Each key of the leaf's own JSON is an attribute name; its value goes through
            // ExpressionResolver, so a value of the form ${expr} becomes the evaluated result and
            // any other value is kept.
            JSONObject jsonObject = component.getData();
            Iterator<String> iterator = jsonObject.keys();
            Callback<?> callback = component.getCallback();
            Callback.Binding binding = null;
            if (callback != null) {
                // A parent Callback may supply a Binding that receives every resolved attribute;
                // ListContainer returns null, so direct children of a list get none.
                binding = callback.createBinding();
            }
            while (iterator.hasNext()) {
                String name = iterator.next();
                String value = ExpressionResolver.resolve(jsonObject.optString(name), data);
                component.setAttribute(name, value);
                // These setters run once per attribute, so a leaf whose JSON has no keys reaches
                // render without them being set here.
                component.setExpressionContext(expressionContext);
                component.setDataBinder(dataBinder);
                if (binding != null) {
                    binding.onBind(context,name, value);
                }
            }
            component.setResolved(true);
            component.render();
        }
    }

    /**
     * Copies the references into the adapter's own list, so later changes to the passed list are
     * not seen; the caller still has to notify the RecyclerView.
     */
    public void addItems(List<ListItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
    }

    public void setComponentRenderers(Map<Integer, ComponentSpec.ComponentRenderer> renderers) {
        this.renderers = renderers;
    }

    public void setDataBinder(DataBinder binder) {
        this.dataBinder = binder;
    }

    public void setAttachListener(ItemAttachListener attachListener) {
        this.attachListener = attachListener;
    }

    public void setItemFactory(ItemFactory itemFactory) {
        this.itemFactory = itemFactory;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setPayloadListener(ItemClickListener payloadListener) {
        this.payloadListener = payloadListener;
    }

    public void setComponent(ItemDelegate component) {
        this.component = component;
    }

    public class EmptyViewHolder extends RecyclerView.k {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the built component; onAttach and onDetach hand that component to the adapter's attach
     * listener when one is set.
     */
    public class ComponentViewHolder extends RecyclerView.k implements ViewCallback {

        Component component;
        ComponentFactory factory;

        ComponentViewHolder(View view) {
            super(view);
        }

        public void setComponent(Component component) {
            this.component = component;
        }

        @Override
        public void onAttach() {
            if (attachListener != null) {
                attachListener.onAttach(component);
            }
        }

        @Override
        public void onDetach() {
            if (attachListener != null) {
                attachListener.onDetach(component);
            }
        }

        @Override
        public View getView() {
            return component.getView();
        }

        public Component getComponent() {
            return component;
        }

        public void setFactory(ComponentFactory factory) {
            this.factory = factory;
        }
    }

    public interface ViewCallback {

        void onAttach();

        void onDetach();

        View getView();
    }

    public interface ItemClickListener {
        void onPartialBind(RecyclerView.k viewHolder, int position);
    }

    /**
     * Uses a new factory per holder and sizes the component from its own width and height. When no
     * component is built, an EmptyViewHolder is returned, which the bind method skips because it
     * is not a ComponentViewHolder.
     */
    @Override
    public RecyclerView.k dq(ViewGroup parent, int viewType) {
        ComponentSpec.ComponentRenderer renderer = renderers.get(viewType);
        ComponentFactory factory = new ComponentFactory(context);
        Component<View> component = factory.create(renderer);
        factory.bind(component);
        if (component == null) {
            return new EmptyViewHolder(new View(context));
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(component.getWidth(),
            component.getHeight());
        component.setLayoutParams(layoutParams);
        View view = component.getView();
        ComponentViewHolder viewHolder = new ComponentViewHolder(view);
        viewHolder.setComponent(component);
        viewHolder.setFactory(factory);
        return viewHolder;
    }

    /**
     * The item's type doubles as the key into renderers.
     */
    @Override
    public int dq(int position) {
        ListItem listItem = items.get(position);
        return listItem.getType();
    }

    /**
     * With no payloads a full bind runs. Otherwise each payload whose toString() equals that of
     * the stored payload calls onPartialBind, so a matching payload listed twice calls it twice,
     * and non-matching ones do nothing.
     */
    @Override
    public void dq(RecyclerView.k viewHolder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            dq(viewHolder, position);
        } else {
            for (Object payload : payloads) {
                if (payload != null && this.payload != null
                    && TextUtils.equals(payload.toString(), this.payload.toString())) {
                    if (payloadListener != null) {
                        payloadListener.onPartialBind(viewHolder, position);
                    }
                }
            }
        }
    }

    /**
     * Resets layout params from the component's size, then binds and resolves its tree with this
     * item's data; binding position 0 twice sends onAttach only the first time.
     */
    @Override
    public void dq(RecyclerView.k viewHolder, int position) {
        if (viewHolder == null) return;
        ListItem listItem = items.get(position);
        if (listItem == null) return;
        if (viewHolder instanceof ComponentViewHolder) {
            JSONObject data = listItem.getData();
            ComponentViewHolder holder = (ComponentViewHolder) viewHolder;
            holder.component.setLayoutParams(
                new ViewGroup.LayoutParams(holder.component.getWidth(),
                    holder.component.getHeight()));
            bindComponent(data, holder.getComponent());
            resolveComponent(context,data, holder.getComponent());
            if (position == 0 && attachListener != null && firstBind) {
                firstBind = false;
                attachListener.onAttach(holder.component);
            }
        }
    }

    @Override
    public int dq() {
        return items.size();
    }
}
