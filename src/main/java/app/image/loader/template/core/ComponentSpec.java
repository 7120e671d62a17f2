package app.image.loader.template.core;

import android.content.Context;

import app.image.loader.Component;

/**
 * How the nodes of a list template are made.
 */
public interface ComponentSpec {

    /**
     * Makes a fresh component for one template node, with its child nodes. A list makes one for
     * each row it shows, through ComponentFactory.
     */
    interface ComponentRenderer {
        Component<?> create(Context context);
    }
}
