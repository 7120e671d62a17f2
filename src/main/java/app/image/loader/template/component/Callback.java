package app.image.loader.template.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.image.loader.Component;
import app.image.loader.template.core.ItemFactory;

/**
 * A template node that holds child nodes. The values its leaf children are resolved to reach it
 * through the Binding it creates.
 */
public abstract class Callback<V extends View> extends Component<V> {

    protected ItemFactory itemFactory;
    protected final List<Component> components = new ArrayList<>();

    /**
     * Takes one attribute value of a leaf child, by name.
     */
    public interface Binding {
        void onBind(Context context, String name, String value);
    }

    public Callback(Context context) {
        super(context);
    }

    /**
     * A binding for the values of one leaf child, or null when the container takes none.
     */
    public abstract Binding createBinding();

    public void addChild(Component child) {
        addChild(child, null);
    }

    /**
     * The child's view joins this container's view when the tree's views are built
     * (ComponentFactory.bind); null layout params keep the child's own size.
     */
    public void addChild(Component child, ViewGroup.LayoutParams layoutParams) {
        components.add(child);
        child.setCallback(this);
        if (layoutParams != null) {
            child.setLayoutParams(layoutParams);
        }
    }

    public List<Component> getChildren() {
        return components;
    }
}
