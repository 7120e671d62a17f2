/*
 * Checks the app's custom views as inflated from example_widgets into a plain activity by
 * example(). Touches are built by touch(), keyboard keys are hit through tapKey, and hardware keys
 * go in through dispatchKeyEvent. Native graphics let drawn() render a view into a real bitmap,
 * whose pixels are compared with the colours a view reports, using assertClose where rounding may
 * differ. The MarqueeView tests hand the view a proxy SurfaceHolder that queues a copy of each
 * posted frame. They poll that queue with timeouts, scanning each frame with leftmostColumn. The
 * grid test builds its own RecyclerView rather than using the example layout.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lhzgytd.gard.R;
import com.tool.newfile5.widget.GridSpacesItemDecoration;
import com.tool.newfile5.widget.colorpicker.ColorWheelView;
import com.tool.newfile5.widget.marquee.HorizontalMarqueeView;
import com.tool.newfile5.widget.marquee.MarqueeView;
import com.tool.newfile5.widget.view.DrawView;
import com.tool.newfile5.widget.view.PasswordKeyboardView;
import com.tool.newfile5.widget.view.PwdInputView;
import com.tool.newfile5.widget.view.VerifyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The app's custom views, as the example layout places them with their attributes: the colour
 * wheel, the marquee, the password pads, the drawing pad, the ring and the grid spacing. Views are
 * drawn for real (native graphics) and their pixels read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    @Test
    public void touchOnTheWheelReportsTheColourShownThere() {
        ColorWheelView wheel = example().findViewById(R.id.color_wheel);
        int[] heard = new int[1];
        wheel.addColorListener((color, fromUser, shouldPropagate) -> heard[0] = color);
        // The width's half is used for both axes, so the wheel is taken to be square; y at half of
        // that is midway between the centre and the top edge, inside the rim.
        float centre = wheel.getWidth() / 2f;
        float x = centre;
        float y = centre / 2;
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, MotionEvent.ACTION_UP, x, y);

        float[] hsv = new float[3];
        Color.colorToHSV(heard[0], hsv);
        assertEquals("straight above the centre is hue 90", 90f, hsv[0], 1f);
        // The point is about half the radius out from the centre, so saturation is expected near
        // 0.5, well clear of grey and of the full colour.
        assertTrue(hsv[1] > 0.2f && hsv[1] < 0.8f);
        // The reported colour must match the pixel the wheel drew under the finger, within 4 per
        // channel.
        assertClose(drawn(wheel).getPixel((int) x, (int) y), heard[0]);
    }

    @Test
    public void touchPastTheRimReportsTheFullColourAtThatAngle() {
        ColorWheelView wheel = example().findViewById(R.id.color_wheel);
        int[] heard = new int[1];
        wheel.addColorListener((color, fromUser, shouldPropagate) -> heard[0] = color);
        // Only an UP event is sent, at the bottom-left corner, which lies outside the circle. With
        // hue 90 straight up, that direction is hue 225, and the colour is clamped to full
        // saturation and value.
        touch(wheel, MotionEvent.ACTION_UP, 0, wheel.getHeight() - 1);
        assertClose(Color.HSVToColor(new float[]{225f, 1f, 1f}), heard[0]);
        // The wheel's own current colour must equal the one the listener heard.
        assertEquals(heard[0], wheel.getColor());
    }

    @Test
    public void keysTypedOnThePadsFillTheirFields() {
        Activity activity = example();
        PwdInputView pwd = activity.findViewById(R.id.pwd_input);
        String[] committed = new String[1];
        pwd.setOnFiishCommit(() -> committed[0] = pwd.getPassword());
        GridView keys = pwd.findViewById(R.id.gv_keybord);
        // Positions are indexes into the GridView's children in layout order; the trailing note
        // gives the key each one stands for.
        for (int position : new int[]{0, 10, 4, 9, 8, 11}) { // 1 0 5 delete 9 confirm
            keys.getChildAt(position).findViewById(R.id.btn_keys).performClick();
        }
        assertEquals("109", committed[0]);
        assertEquals("109", ((TextView) pwd.findViewById(R.id.txt_pwd)).getText().toString());
        // The delete icon clears the whole password, not just its last digit.
        pwd.findViewById(R.id.img_delete).performClick();
        assertEquals("", pwd.getPassword());

        PasswordKeyboardView keyboard = activity.findViewById(R.id.keyboard);
        VerifyEditText verify = activity.findViewById(R.id.verify);
        String[] heard = new String[1];
        verify.setOnCompleteListener(entered -> heard[0] = entered);
        // The keyboard only reports keys, so this listener feeds them into the boxes by rewriting
        // the whole content through setDefaultContent.
        keyboard.setIOnKeyboardListener(new PasswordKeyboardView.KeyInputListener() {
            @Override
            public void onInput(String s) {
                verify.setDefaultContent(verify.getContent() + s);
            }

            @Override
            public void onDelete() {
                String typed = verify.getContent();
                // The key sequence sends delete only right after a digit, so typed is never empty
                // here.
                verify.setDefaultContent(typed.substring(0, typed.length() - 1));
            }
        });
        // To end at "7206", the -10 key must leave the content unchanged, delete must remove the
        // 3, and the final 9 must be refused once all four boxes are full.
        for (int code : new int[]{'7', -10, '3', Keyboard.KEYCODE_DELETE, '2', '0', '6', '9'}) {
            tapKey(keyboard, code);
        }
        assertEquals("four boxes take four digits", "7206", verify.getContent());
        StringBuilder boxes = new StringBuilder();
        for (int i = 1; i < verify.getChildCount(); i++) { // child 0 is the hidden input
            // Each box is a TextView that shows one digit, so their joined text must spell the
            // content.
            boxes.append(((TextView) verify.getChildAt(i)).getText());
        }
        assertEquals("7206", boxes.toString());
        assertEquals("7206", heard[0]);
        verify.setOnCompleteListener(entered -> heard[0] = "late " + entered);
        // Setting a listener on boxes that are already full must call it at once with the current
        // content.
        assertEquals("a listener set on full boxes hears at once", "late 7206", heard[0]);
    }

    @Test
    public void codeTypedAfterATapOnTheBoxesFillsThem() {
        Activity activity = example();
        VerifyEditText verify = activity.findViewById(R.id.verify);
        String[] heard = new String[1];
        verify.setOnCompleteListener(entered -> heard[0] = entered);
        // The click comes first so that key events dispatched to the activity reach the boxes.
        verify.performClick();
        for (int code : new int[]{KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_6}) {
            // Each digit is sent as a down then an up, the way a real key press arrives.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        assertEquals("4096", verify.getContent());
        assertEquals("4096", heard[0]);
    }

    @Test
    public void strokeDrawnOnTheDrawViewShowsOnItsBitmap() {
        DrawView pad = example().findViewById(R.id.draw);
        float y = pad.getHeight() / 2f;
        // The stroke runs from x 10 through 40 to 70 at mid-height, so x 30 lies on its first
        // segment.
        stroke(pad, y);
        Bitmap bitmap = pad.getmBitmap();
        // The pixel on the line must hold exactly the pad's stroke colour, fully opaque.
        assertEquals(0xffffe437, bitmap.getPixel(30, (int) y));
        // The top-right corner is far from the stroke and must stay fully transparent (0).
        assertEquals(0, bitmap.getPixel(bitmap.getWidth() - 1, 0));
        // The view's drawn output must show the same pixel, so what the pad draws carries its
        // bitmap.
        assertEquals(0xffffe437, drawn(pad).getPixel(30, (int) y));
    }

    @Test
    public void strokesOnTheDrawViewStayWhenItIsLaidOutAgain() {
        DrawView pad = example().findViewById(R.id.draw);
        float y = pad.getHeight() / 2f;
        stroke(pad, y);
        pad.requestLayout();
        // Idling 100 ms lets the requested layout pass run before the view is drawn again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0xffffe437, drawn(pad).getPixel(30, (int) y));
    }

    @Test
    @Config(qualifiers = "xxhdpi") // the stroke is 1 dp: 3 whole pixels
    public void ringDrawsItsFillAndStroke() {
        View ring = example().findViewById(R.id.ring);
        Bitmap shown = drawn(ring);
        int fill = ring.getContext().getColor(R.color.colorAccent);
        int stroke = ring.getContext().getColor(R.color.colorPrimary);
        // The middle value serves as both x and y, so the ring is taken to be square; its centre
        // pixel must be the fill.
        int middle = ring.getWidth() / 2;
        assertEquals(fill, shown.getPixel(middle, middle));
        boolean strokeSeen = false;
        // This scans the middle column from the top edge down to the centre; one exact
        // stroke-coloured pixel is enough.
        for (int y = 0; y < middle; y++) {
            strokeSeen |= shown.getPixel(middle, y) == stroke;
        }
        assertTrue("the stroke runs inside the rim", strokeSeen);
    }

    @Test
    public void marqueeScrollsItsTextAcrossInTheGivenTime() {
        ShadowChoreographer.setPaused(true); // frames run only as the clock moves on
        HorizontalMarqueeView marquee = example().findViewById(R.id.marquee_horizontal);
        TextView text = (TextView) marquee.getChildAt(0);
        assertEquals("HorizontalMarqueeView: scrolling text", text.getText().toString());
        assertEquals(marquee.getContext().getColor(R.color.colorPrimary), text.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // its first frames
        // The start is taken after the first frames, so startup delay does not count against the
        // speed.
        float start = text.getTranslationX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Left to right by default, from just off the left edge to the right edge in 5 s.
        float pass = marquee.getWidth() + text.getWidth();
        // In one second the text must cover a fifth of the pass, within a 25th of it. For example,
        // width 1000 and text 250 give a pass of 1250, so the move must be 250 ± 50.
        assertEquals(pass / 5, text.getTranslationX() - start, pass / 25);
    }

    @Test
    public void marqueeViewDrawsItsTextRightToLeftAndEndsEachPass() throws Exception {
        MarqueeView marquee = example().findViewById(R.id.marquee);
        marquee.setText("MarqueeView");
        marquee.setSpeed(200); // 20 px a frame
        boolean[] ended = new boolean[1];
        marquee.setOnMargueeListener(() -> ended[0] = true);
        BlockingQueue<Bitmap> frames = new LinkedBlockingQueue<>();
        // The surface is attached after text, speed and listener are set.
        SurfaceHolder surface = surface(marquee, frames);

        int textColor = marquee.getContext().getColor(R.color.card_bg);
        int left = -1;
        for (int frame = 0; left < 0 && frame < 200; frame++) { // it starts off the right edge, comes in
            // The loop waits up to 5 s per frame, for at most 200 frames, until the text colour
            // first appears at some column.
            left = leftmostColumn(frames.poll(5, SECONDS), textColor);
        }
        // The very next frame must show the text exactly 20 px further left. For example, a first
        // left of 480 must be followed by 460.
        assertEquals(left - 20, leftmostColumn(frames.poll(5, SECONDS), textColor));
        // This waits up to 5 s of wall time, idling the main looper between short sleeps so
        // anything posted to it can run.
        for (long end = System.currentTimeMillis() + 5000; !ended[0] && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("onCycleEnd once the text has left", ended[0]);
        marquee.surfaceDestroyed(surface);
        // Frames queued before the destroy are dropped; any frame arriving in the next 100 ms
        // fails the test.
        frames.clear();
        Thread.sleep(100);
        assertTrue("no frames once the surface is gone", frames.isEmpty());
    }

    @Test
    public void marqueeViewStartsOnTextSetAfterItsSurfaceIsReady() throws Exception {
        MarqueeView marquee = example().findViewById(R.id.marquee);
        BlockingQueue<Bitmap> frames = new LinkedBlockingQueue<>();
        SurfaceHolder surface = surface(marquee, frames);
        // Here the surface is ready before speed and text, so frames must begin once the text is
        // set.
        marquee.setSpeed(200);
        marquee.setText("MarqueeView");

        int textColor = marquee.getContext().getColor(R.color.card_bg);
        int left = -1;
        for (int frame = 0; left < 0 && frame < 200; frame++) {
            Bitmap shown = frames.poll(5, SECONDS);
            // A null means no frame arrived within 5 s.
            assertNotNull("frames once the text is set", shown);
            left = leftmostColumn(shown, textColor);
        }
        assertTrue("the text is drawn", left >= 0);
        marquee.surfaceDestroyed(surface);
    }

    /**
     * Gives the marquee the system's surface, as a bitmap of its size: each posted frame is copied
     * into frames.
     */
    private static SurfaceHolder surface(MarqueeView marquee, BlockingQueue<Bitmap> frames) {
        // The same canvas is returned on every lock, so frames draw over one bitmap. Each post
        // queues an immutable copy, so later drawing cannot change frames already queued.
        Bitmap bitmap = Bitmap.createBitmap(marquee.getWidth(), marquee.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(WidgetsTest.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        frames.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                    }
                    // Every other SurfaceHolder method does nothing and returns null.
                    return method.getName().equals("lockCanvas") ? canvas : null;
                });
        // The surface is created and then changed to the bitmap's size, the same order the system
        // calls them in.
        marquee.surfaceCreated(surface);
        marquee.surfaceChanged(surface, PixelFormat.TRANSLUCENT, bitmap.getWidth(), bitmap.getHeight());
        return surface;
    }

    @Test
    public void gridSpacingIsEqualBetweenItemsAndAtTheEdges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        // This sets 3 columns with 30 px spacing; true adds spacing at the outer edges as well as
        // between items.
        list.addItemDecoration(new GridSpacesItemDecoration(3, 30, true));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // At width 330 there are four gaps of 30, which leave 210 for three items of 70 each.
        // Lefts come out as 30, 130 and 230; with items 50 high, the second row's top is 30 + 50 +
        // 30 = 110.
        activity.setContentView(list, new LinearLayout.LayoutParams(330, 400));
        shadowOf(Looper.getMainLooper()).idle();
        // Only five items exist, so the second row holds just two, at columns 0 and 1.
        int[][] expected = {{30, 30}, {130, 30}, {230, 30}, {30, 110}, {130, 110}};
        for (int i = 0; i < expected.length; i++) {
            View item = list.getLayoutManager().findViewByPosition(i);
            assertEquals("left of item " + i, expected[i][0], item.getLeft());
            assertEquals("top of item " + i, expected[i][1], item.getTop());
            assertEquals(70, item.getWidth());
        }
    }

    /**
     * The example layout in a plain activity, laid out.
     */
    private static Activity example() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.example_widgets);
        // Idling 100 ms lets the layout pass and early posted work run, so the views have sizes
        // before the tests use them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * A finger drawn across the view from x 10 to 70 at the given height.
     */
    private static void stroke(View view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 10, y);
        touch(view, MotionEvent.ACTION_MOVE, 40, y);
        touch(view, MotionEvent.ACTION_MOVE, 70, y);
        touch(view, MotionEvent.ACTION_UP, 70, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no modifier keys held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool only after the view has finished handling it.
        event.recycle();
    }

    /**
     * A finger down and up on the middle of the key that sends the code.
     */
    private static void tapKey(PasswordKeyboardView keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            // codes[0] is the key's primary code, and the first key that matches is the one used.
            if (key.codes[0] == code) {
                // The key's bounds are in keyboard coordinates, so its middle can be touched on
                // the keyboard view directly.
                touch(keyboard, MotionEvent.ACTION_DOWN, key.x + key.width / 2f, key.y + key.height / 2f);
                touch(keyboard, MotionEvent.ACTION_UP, key.x + key.width / 2f, key.y + key.height / 2f);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private static Bitmap drawn(View view) {
        // The bitmap takes the view's laid-out size; a view of zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The leftmost column that holds a pixel of the colour, or -1.
     */
    private static int leftmostColumn(Bitmap bitmap, int color) {
        // Columns form the outer loop, so the first hit is the leftmost; only exact colour matches
        // count, so blended edge pixels are skipped.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return x;
                }
            }
        }
        return -1;
    }

    private static void assertClose(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 take blue, green, red and alpha in turn, and each may differ by
        // at most 4. For example, #ff838080 passes against #ff808080 because red differs by 3,
        // while #ff858080 fails because it differs by 5.
        for (int shift = 0; shift < 32; shift += 8) {
            int e = expected >>> shift & 0xff;
            int a = actual >>> shift & 0xff;
            assertTrue(String.format("#%08x is not close to #%08x", actual, expected), Math.abs(e - a) <= 4);
        }
    }
}
