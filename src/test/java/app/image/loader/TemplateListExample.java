/*
 * An Activity that builds a ListContainer from the TEMPLATE string and shows it. It first installs
 * an expression provider that reads a named field from each row's data, then copies every
 * attribute of the template's "row" object onto each Row the factory creates. Each element of
 * "items" becomes a ListItem under the row's key, and the list is rendered and set as the content
 * view.
 */
package app.image.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.image.loader.template.core.ComponentFactory;
import app.template.expr.ExpressionProvider;

/**
 * Example (no test): a list drawn from a small JSON template, the list's layout, its row template and
 * three rows of data, each row's "${...}" values read from that row. Show it with
 * `mvn -B test -Dtest=Start -Dstart.activity=app.image.loader.TemplateListExample`.
 */
public class TemplateListExample extends Activity {

    /**
     * org.json accepts the single quotes. Each item pairs a "text" of "${name}" with its own
     * "name" value, so each row shows its own name.
     */
    static final String TEMPLATE = "{'layoutType': 'linear', 'row': {'key': 'fruit', 'height': '40'},"
            + " 'items': [{'text': '${name}', 'name': 'Apples, 2 kg'}, {'text': '${name}', 'name': 'Pears, 1 kg'},"
            + " {'text': '${name}', 'name': 'Plums, 500 g'}]}";

    /**
     * A row: a text view that shows its "text" attribute.
     */
    static class Row extends Component<TextView> {
        Row(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER_VERTICAL);
            return text;
        }

        @Override
        public void setAttribute(String name, String value) {
            super.setAttribute(name, value);
            if ("text".equals(name)) {
                getView().setText(value);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An expression names a value of the row's data.
        ImageManager.getInstance().setOptions(expression -> new ExpressionProvider.Expression() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T evaluate(JSONObject data) {
                // The expression is used as a field name, so "${name}" reads the row's "name";
                // optString does not throw when the field is missing.
                return (T) data.optString(expression);
            }
        });
        try {
            JSONObject template = new JSONObject(TEMPLATE);
            JSONObject row = template.getJSONObject("row");
            ListContainer list = new ListContainer(this);
            list.setAttribute("layoutType", template.getString("layoutType"));
            list.addChild(new ComponentFactory(this).create(context -> {
                Row component = new Row(context);
                // Every key of "row", "key" and "height" included, is passed to setAttribute; Row
                // handles only "text" itself and passes everything to super.
                for (Iterator<String> names = row.keys(); names.hasNext(); ) {
                    String name = names.next();
                    component.setAttribute(name, row.optString(name));
                }
                return component;
            }));
            List<ListItem> items = new ArrayList<>();
            JSONArray data = template.getJSONArray("items");
            for (int i = 0; i < data.length(); i++) {
                // All rows use the key "fruit", the same value the factory's component received
                // from the loop above.
                items.add(new ListItem(row.getString("key"), data.getJSONObject(i)));
            }
            list.setItems(items);
            list.render();
            setContentView(list.getView());
        } catch (JSONException e) {
            // onCreate cannot throw a checked exception, so a template that fails to parse stops
            // the activity with an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
