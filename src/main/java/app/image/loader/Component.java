package app.image.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import app.image.loader.template.component.Callback;
import app.image.loader.template.core.ComponentSpec;
import app.image.loader.template.core.DataBinder;
import app.image.loader.template.core.ExpressionContext;
import app.image.loader.template.util.DensityUtil;

/**
 * One node of a list template: its view, the item data bound to it and the attributes resolved
 * from that data. Its key names it among its container's templates, its renderer makes a fresh
 * copy of it for each row, and its callback is the container it was added to.
 */
public abstract class Component<V extends View> {

    protected final Context context;
    protected V view;
    protected ExpressionContext expressionContext;
    protected DataBinder dataBinder;
    /**
     * True once the attributes have been resolved from the bound data.
     */
    protected boolean resolved;
    private JSONObject data;
    private String key;
    private Callback<?> callback;
    private ComponentSpec.ComponentRenderer renderer;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public Component(Context context) {
        this.context = context;
    }

    /**
     * Makes the view; called once, the first time the view is asked for.
     */
    public abstract View createView();

    @SuppressWarnings("unchecked")
    public V getView() {
        if (view == null) {
            view = (V) createView();
        }
        return view;
    }

    public void bindData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setExpressionContext(ExpressionContext expressionContext) {
        this.expressionContext = expressionContext;
    }

    public void setDataBinder(DataBinder dataBinder) {
        this.dataBinder = dataBinder;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    /**
     * Takes "key", and "width" and "height" as "match_parent", "wrap_content" or a number of dp.
     * Subclasses take their own attributes and pass the rest here.
     */
    public void setAttribute(String name, String value) {
        switch (name) {
            case "key":
                key = value;
                break;
            case "width":
                width = toSize(value);
                break;
            case "height":
                height = toSize(value);
                break;
        }
    }

    private int toSize(String value) {
        if ("match_parent".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("wrap_content".equals(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return (int) DensityUtil.dpToPx(context, Float.parseFloat(value));
    }

    /**
     * Shows the attributes in the view; here it only makes sure the view exists.
     */
    public void render() {
        getView();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        getView().setLayoutParams(layoutParams);
    }

    public String getKey() {
        return key;
    }

    public Callback<?> getCallback() {
        return callback;
    }

    public void setCallback(Callback<?> callback) {
        this.callback = callback;
    }

    public ComponentSpec.ComponentRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ComponentSpec.ComponentRenderer renderer) {
        this.renderer = renderer;
    }
}
