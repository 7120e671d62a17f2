package com.tool.newfile5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.lhzgytd.gard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The program's start in its host, Robolectric, which needs its JUnit runner: this class does the
 * host's part and is no test (it asserts nothing, and its name keeps it out of `mvn test`). Run it
 * with `mvn -B test -Dtest=Start`: it launches the manifest's launcher activity as the home screen
 * would, follows each activity started in turn, lets the last one settle, prints the texts on its
 * screen and saves the screen as target/start.png (drawn for real, native graphics).
 * -Dstart.activity=(class name) starts that activity instead; -Dstart.layout=(name in R.layout) shows
 * that layout in a plain activity of the app's theme.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Device.storage();
        Context app = ApplicationProvider.getApplicationContext();
        String activity = System.getProperty("start.activity", "");
        String layout = System.getProperty("start.layout", "");
        Activity shown;
        if (!layout.isEmpty()) {
            shown = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            shown.setContentView(R.layout.class.getField(layout).getInt(null));
        } else {
            Intent next = activity.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, activity);
            do {
                shown = launch(next);
                Device.settle();
            } while ((next = shadowOf(shown).getNextStartedActivity()) != null);
        }
        Device.settle();
        View screen = shown.getWindow().getDecorView();
        print(screen);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("Started: " + name);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The texts of the text views that are shown, at least in part, on the screen, in view order.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
