/*
 * Robolectric tests of ImageCache and the network check, against the local server from Host.start.
 * Calls within a test share the cache directory, which lets the second save find the file of the
 * first.
 */
package az.myapps.rangerover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import az.myapps.rangerover.news.NewsActivity;
import az.myapps.rangerover.utils.ImageCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void imageCacheAnswersStoredNowStoredBeforeAndFailed() throws Exception {
        List<int[]> answers = new ArrayList<>();
        ImageCache cache = new ImageCache();
        // The first save downloads and stores the file, answering (2, 0); waiting before the
        // second save makes sure the file exists when it is checked.
        cache.saveImage("gallery/big", "spring1.png", "gallery/big/spring1.png", context, (t, r) -> answers.add(new int[] {t, r}), 2);
        Host.waitFor(() -> answers.size() == 1);
        cache.saveImage("gallery/big", "spring1.png", "gallery/big/spring1.png", context, (t, r) -> answers.add(new int[] {t, r}), 2);
        // The stored file answers (2, 1) at once, while the missing image fails on the server and
        // answers (3, 1).
        cache.saveImage("gallery/big", "none.png", "gallery/big/none.png", context, (t, r) -> answers.add(new int[] {t, r}), 3);
        Host.waitFor(() -> answers.size() == 3);

        assertArrayEquals(new int[] {2, 0}, answers.get(0));
        assertArrayEquals(new int[] {2, 1}, answers.get(1));
        assertArrayEquals(new int[] {3, 1}, answers.get(2));
        // The stored file decodes back to a bitmap at the requested bound.
        assertNotNull(ImageCache.getImage("gallery/big", "spring1.png", context, 300, 300));
    }

    @Test
    public void networkScreenClosesWithoutNetwork() {
        // With no active network, NewsActivity is expected to finish itself during setup.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(Robolectric.buildActivity(NewsActivity.class).setup().get().isFinishing());
    }
}
