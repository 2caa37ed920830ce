package az.myapps.rangerover.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import az.myapps.rangerover.Host;
import az.myapps.rangerover.R;
import az.myapps.rangerover.utils.Globals;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Bitmap image(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.news_row_img)).getDrawable()).getBitmap();
    }

    @Test
    public void listAndDetailShowTheServersNews() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        Host.waitFor(() -> list.getChildCount() == 3 && !Globals.progress.isShowing());

        assertEquals("Spring drive announced", text(list.getChildAt(0), R.id.news_row_txt));
        assertTrue(text(list.getChildAt(0), R.id.news_detail_txt).startsWith("The spring drive starts on April 5 at the club."));
        assertEquals(100, image(list.getChildAt(0)).getWidth());
        Bitmap defaultImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_img);
        assertTrue(defaultImg.sameAs(image(list.getChildAt(2))));
        assertFalse(defaultImg.sameAs(image(list.getChildAt(0))));

        list.performItemClick(list.getChildAt(0), 0, 0);
        NewsDetailActivity detail = Host.next(NewsDetailActivity.class);
        String page = shadowOf((WebView) detail.findViewById(R.id.newsDetailWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Spring drive announced</h2>"));
        assertTrue(page, page.contains("src='" + System.getProperty("rangerover.server") + "img/clients/CLIENT_ID/news/big/drive.png'"));
        assertTrue(page, page.contains("<b>April 5</b>"));
    }

    @Test
    public void failedLoadsToastAndCloseTheProgressDialog() throws Exception {
        // An error status in the reply, an array, a reply without the list's keys, an error page
        // and an error status with a JSON object.
        Host.checkFailedLoads(NewsActivity.class, "/news/list", "New load error.", new String[][] {
                {"200", "{\"status\":\"error\"}"}, {"200", "[]"}, {"200", "{}"}, {"500", "Server error"}, {"500", "{}"}});
    }

    @Test
    public void emptyNewsListReportsItsImagesLoaded() throws Exception {
        NewsList empty = new NewsList(RuntimeEnvironment.getApplication(), new JSONObject("{style:'1',url:'u',news:[]}"));
        boolean[] loaded = {false};
        empty.loadImages(() -> loaded[0] = true);
        assertTrue(loaded[0]);
    }

    @Test
    public void newsListRefusesAReplyWithoutItsUrl() throws Exception {
        try {
            new NewsList(RuntimeEnvironment.getApplication(), new JSONObject("{status:'ok',style:'1',news:[]}"));
            fail();
        } catch (JSONException expected) {
        }
    }
}
