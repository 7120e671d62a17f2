package app.image.loader;

import org.json.JSONObject;

/**
 * One row of a template list: the template that shows it, as the hashCode of the template's key
 * (the view type ListContainer keys its renderers by), and the data it is shown with.
 */
public class ListItem {

    private final int type;
    private final JSONObject data;

    public ListItem(String templateKey, JSONObject data) {
        this.type = templateKey.hashCode();
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }
}
