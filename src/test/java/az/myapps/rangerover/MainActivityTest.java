/*
 * Robolectric tests of the home screen. Each of the four buttons darkens its content background
 * while pressed and restores it on release. The first three open the gallery, news and feedback
 * screens and the fourth opens the info screen. A "msg" extra opens DialogActivity once, with the
 * message escaped as HTML.
 */
package az.myapps.rangerover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import az.myapps.rangerover.gallery.list.GalleryActivity;
import az.myapps.rangerover.news.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsShowPressedColourAndOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds the button, the content view with the GradientDrawable background, and
        // the label, in that order.
        int[][] ids = {
            {R.id.button1, R.id.button1content, R.id.button1_text},
            {R.id.button2, R.id.button2content, R.id.button2_text},
            {R.id.button3, R.id.button3content, R.id.button3_text},
            {R.id.button4, R.id.button4content, R.id.button4_text}};
        Class<?>[] screens = {GalleryActivity.class, NewsActivity.class, Feedback.class};
        int normal = activity.getResources().getColor(R.color.button);
        int pressed = activity.getResources().getColor(R.color.button_dark);

        for (int i = 0; i < 4; i++) {
            GradientDrawable content = (GradientDrawable) activity.findViewById(ids[i][1]).getBackground();
            TextView text = (TextView) activity.findViewById(ids[i][2]);
            // A down event at (1,1) with no meta state; the content turns button_dark while the
            // label keeps the normal colour.
            activity.findViewById(ids[i][0]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(pressed, content.getColor().getDefaultColor());
            assertEquals(normal, text.getCurrentTextColor());

            activity.findViewById(ids[i][0]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(normal, content.getColor().getDefaultColor());
            // The fourth button's started activity stays in the queue and is read after the loop
            // by Host.next.
            if (i < 3)
                assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        Info info = Host.next(Info.class);
        ViewGroup screen = (ViewGroup) info.findViewById(R.id.header4).getParent();
        // The info text is expected in the second child of header4's parent.
        assertEquals(info.getString(R.string.info_text), ((TextView) screen.getChildAt(1)).getText().toString());
    }

    @Test
    public void pushMessageShowsOnceAsText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("msg", "<b>Drive</b> & tea");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();

        DialogActivity dialog = Host.next(DialogActivity.class);
        String page = shadowOf((WebView) dialog.findViewById(R.id.web)).getLastLoadData().data;
        // The tags and ampersand must arrive escaped, so the message shows as plain text and is
        // not rendered.
        assertTrue(page, page.contains("&lt;b&gt;Drive&lt;/b&gt; &amp; tea"));

        // Pausing and resuming must not start a second dialog for the same message.
        home.pause().resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
