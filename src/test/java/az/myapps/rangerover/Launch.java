/*
 * Drives the app from system properties. start builds the first intent, show runs it and follows
 * the activities started, the tap loop acts on views of the current activity, and print walks the
 * final view tree. Each tap is followed by another show, so the activity it opens, or the same one
 * if none, becomes the target of the next tap. The waits are fixed lengths of looper time, because
 * the run has no condition to wait for.
 */
package az.myapps.rangerover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start under Robolectric, run by name: mvn test -Dtest=Launch. It starts the launcher
 * activity (or -Dactivity=CLASS, with -Dmsg=TEXT as the "msg" extra), shows each activity that
 * the shown one starts, taps the views that -Dtap= names (view ids, with :N for the Nth item of
 * a list or grid, or id=TEXT to type TEXT into a field; comma-separated), saves the screen as
 * target/screen.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        // With no -Dactivity the package's launch intent is used; otherwise the name must be a
        // fully qualified class, since show loads it with Class.forName.
        Intent intent = name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        if (System.getProperty("msg") != null)
            intent.putExtra("msg", System.getProperty("msg"));

        Activity shown = show(intent, null);
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty())
                continue;
            // Splits once at the first colon or equals sign: "grid_view:3" gives id grid_view and
            // item 3, and "name=Ali" gives id name and text Ali. Any later colons or equals signs
            // stay in the text.
            String[] idAndItem = tap.split("[:=]", 2);
            View view = shown.findViewById(app.getResources().getIdentifier(idAndItem[0], "id", app.getPackageName()));
            if (tap.contains("=")) {
                // Typing starts nothing, so there is nothing to wait for.
                ((TextView) view).setText(idAndItem[1]);
                continue;
            }
            if (idAndItem.length == 1) {
                view.performClick();
            } else {
                AdapterView<?> items = (AdapterView<?>) view;
                int item = Integer.parseInt(idAndItem[1]);
                // getChildAt counts only the children on screen, so the item is shifted by the
                // first visible position: item 5 with 3 first visible is child 2. An item that is
                // off screen gives null.
                View child = items.getChildAt(item - items.getFirstVisiblePosition());
                // Lists with an item listener get an item click, with the item number as both
                // position and id; otherwise the child's own click listener fires.
                if (items.getOnItemClickListener() != null)
                    items.performItemClick(child, item, item);
                else
                    child.performClick();
            }
            // Passing the current activity keeps it as the result when the tap starts nothing.
            shown = show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), shown);
        }

        View root = shown.getWindow().getDecorView();
        // The decor view must have been laid out; a zero width or height makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target folder must exist, since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Shown: " + shown.getClass().getName() + ", saved as target/screen.png");
        print(root);
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
            System.out.println("A dialog is still open over the screen.");
    }

    /** Starts the intent's activity, then lets replies arrive for five seconds, following the activities started. */
    private static Activity show(Intent intent, Activity shown) throws Exception {
        // Runs 25 rounds of 100 ms looper time plus 100 ms real sleep. Each round starts the
        // activity asked for in the previous one, so a chain of started activities is followed and
        // the last one is returned.
        for (int i = 0; i < 25; i++) {
            if (intent != null)
                shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return shown;
    }

    private static void print(View view) {
        // Views that are not visible, and all their children, are skipped.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        // A WebView prints the data of either load call, and both may be present.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null)
            System.out.println("  " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null)
            System.out.println("  " + shadowOf((WebView) view).getLastLoadData().data);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
