/*
 * Robolectric tests of the Feedback screen against the local server that Host.start runs. A valid
 * form is answered with a toast and its fields are cleared. A bad address or empty text is refused
 * with a toast, and no further toast follows.
 */
package az.myapps.rangerover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private Feedback activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Robolectric.buildActivity(Feedback.class).setup().get();
    }

    /**
     * Fills the three fields, always with the same name, then taps send.
     */
    private void send(String email, String text) {
        ((EditText) activity.findViewById(R.id.name)).setText("Ali");
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.feedback_text)).setText(text);
        activity.findViewById(R.id.send).performClick();
    }

    @Test
    public void feedbackReachesTheServerAndClearsTheForm() throws Exception {
        send("ali@example.com", "Great drive");
        // The post is asynchronous, so the main looper runs until a toast arrives.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Feedback OK", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.feedback_text)).getText().toString());
    }

    @Test
    public void invalidEmailOrEmptyTextIsRefusedAndNothingPosted() throws Exception {
        send("ali@", "Great drive");
        assertEquals("E-mail ünvanın\nformatı düz deyil", ShadowToast.getTextOfLatestToast());
        send("", "");
        assertEquals("Zəhmət olmasa\ntəklifinizi yazın", ShadowToast.getTextOfLatestToast());

        // Waits and drains the main looper so that any server reply would have toasted; the count
        // staying at 2 shows neither refused send got an answer.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        // The name field stays filled, unlike after a successful send.
        assertEquals("Ali", ((EditText) activity.findViewById(R.id.name)).getText().toString());
    }
}
