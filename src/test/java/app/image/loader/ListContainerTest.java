/*
 * Robolectric tests that drive a ListContainer with one "row" template and rows of JSON data.
 * setUp builds the list and routes every listener and attach callback into the fields below.
 * show() renders the list, hosts it 300 px tall in an activity and idles the main looper so the
 * first layout runs. The tests then check the text bound into each row, which positions are
 * reported as exposed, the bottom-reached count, the order of attach and detach calls, rows
 * appended after render, and a row whose template key matches nothing.
 */
package app.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.image.loader.template.core.ComponentFactory;

@RunWith(RobolectricTestRunner.class)
public class ListContainerTest {

    /**
     * A row template that shows its "text" attribute.
     */
    static class Text extends Component<TextView> {
        Text(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            return new TextView(context);
        }

        @Override
        public void setAttribute(String name, String value) {
            super.setAttribute(name, value);
            if ("text".equals(name)) {
                getView().setText(value);
            }
        }
    }

    private Activity activity;
    private ListContainer list;
    /**
     * The callbacks record here in call order: exposed holds reported positions, attached and
     * detached hold components, and bottomReached counts calls.
     */
    private final List<Integer> exposed = new ArrayList<>();
    private final List<Component> attached = new ArrayList<>();
    private final List<Component> detached = new ArrayList<>();
    private int bottomReached;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListContainer(activity);
        list.setAttribute("layoutType", "linear");
        Component<View> row = new ComponentFactory(activity).create(Text::new);
        // A ListItem picks its template by this key; rows() always uses "row", so a ListItem with
        // any other key has no template to bind.
        row.setAttribute("key", "row");
        list.addChild(row);
        list.setAttachListener(new ItemAttachListener() {
            @Override
            public void onAttach(Component component) {
                attached.add(component);
            }

            @Override
            public void onDetach(Component component) {
                detached.add(component);
            }
        });
        list.setListener(new ListContainer.Listener() {
            @Override
            public void onBottomReached() {
                bottomReached++;
            }

            @Override
            public void onScrolled(int dx, int dy) {
            }

            @Override
            public void onItemExposed(int pos, View item, ListItem listItem) {
                exposed.add(pos);
            }

            @Override
            public void onStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * The range is half-open, so rows(0, 40) gives 40 items whose "text" runs from "item 0" to
     * "item 39".
     */
    private List<ListItem> rows(int from, int to) throws Exception {
        List<ListItem> items = new ArrayList<>();
        for (int i = from; i < to; i++) {
            items.add(new ListItem("row", new JSONObject().put("text", "item " + i)));
        }
        return items;
    }

    private RecyclerView show() {
        list.render();
        FrameLayout host = new FrameLayout(activity);
        // The fixed 300 px height keeps the list short, so only a few rows are laid out and the
        // first test can tell on-screen rows from ones further down.
        host.addView(list.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(host);
        // Idling runs the layout and binding posted to the main looper; the assertions would
        // otherwise see an empty view.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getView();
    }

    private String text(RecyclerView view, int child) {
        return ((TextView) view.getChildAt(child)).getText().toString();
    }

    @Test
    public void rendersRowsFromTheirDataAndReportsWhatIsSeen() throws Exception {
        list.setItems(rows(0, 40));
        RecyclerView view = show();

        assertEquals("item 0", text(view, 0));
        assertEquals("item 1", text(view, 1));
        // The first layout reports the rows on screen, not those below it.
        assertTrue(exposed.contains(0));
        assertFalse(exposed.contains(39));

        // Scrolling far beyond the content guarantees the end is reached; idling five seconds lets
        // the smooth-scroll animation run to its end.
        view.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(exposed.contains(39));
        // The scroll crosses many frames, yet the test expects exactly one bottom-reached report.
        assertEquals(1, bottomReached);
        // The first row was attached at its first bind; settling attaches the rows now in view,
        // and moving again detaches them.
        int inView = attached.size() - 1;
        assertTrue(inView > 1);
        view.scrollBy(0, -10);
        // Every component attached after the first must be detached, in the same order, once the
        // list moves again.
        assertEquals(attached.subList(1, attached.size()), detached);
    }

    @Test
    public void itemsAddedAfterRenderAreShownAfterTheOthers() throws Exception {
        list.setItems(rows(0, 3));
        RecyclerView view = show();

        list.addItems(rows(3, 5));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, view.getAdapter().getItemCount());
        // Every row is expected to be laid out, so the two appended rows are bound as children 3
        // and 4.
        assertEquals(5, view.getChildCount());
        assertEquals("item 3", text(view, 3));
        assertEquals("item 4", text(view, 4));
    }

    @Test
    public void aRowWithNoTemplateIsLeftEmpty() throws Exception {
        List<ListItem> items = rows(0, 2);
        // Inserting at index 1 gives the order item 0, unknown, item 1.
        items.add(1, new ListItem("unknown", new JSONObject().put("text", "lost")));
        list.setItems(items);
        RecyclerView view = show();

        assertEquals(3, view.getChildCount());
        assertFalse(view.getChildAt(1) instanceof TextView);
        // The unknown row still takes a position, so "item 1" moves to child 2.
        assertEquals("item 1", text(view, 2));
    }
}
