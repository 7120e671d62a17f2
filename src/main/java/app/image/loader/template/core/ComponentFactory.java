package app.image.loader.template.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.image.loader.Component;
import app.image.loader.template.component.Callback;

/**
 * Makes components from their renderers and builds the views of a component tree.
 */
public class ComponentFactory {

    private final Context context;

    public ComponentFactory(Context context) {
        this.context = context;
    }

    /**
     * A fresh component that remembers its renderer; null for a null renderer.
     */
    @SuppressWarnings("unchecked")
    public Component<View> create(ComponentSpec.ComponentRenderer renderer) {
        if (renderer == null) {
            return null;
        }
        Component<View> component = (Component<View>) renderer.create(context);
        component.setRenderer(renderer);
        return component;
    }

    /**
     * Makes the views of the tree: a container's view gets its children's views, each sized by
     * its layout params or else its width and height. A null component is left alone.
     */
    public void bind(Component<?> component) {
        if (component == null) {
            return;
        }
        View view = component.getView();
        if (!(component instanceof Callback)) {
            return;
        }
        for (Component<?> child : ((Callback<?>) component).getChildren()) {
            bind(child);
            if (view instanceof ViewGroup && child.getView().getParent() == null) {
                if (child.getView().getLayoutParams() == null) {
                    child.setLayoutParams(new ViewGroup.LayoutParams(child.getWidth(), child.getHeight()));
                }
                ((ViewGroup) view).addView(child.getView());
            }
        }
    }
}
