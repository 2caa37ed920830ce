/*
 * Robolectric tests of the gallery screens against the local server from Host.start. The list
 * loads galleries and thumbnails, a row tap opens the detail grid, and a grid tap opens the
 * fullscreen pager. Other tests cover reloading from the image cache, failed list loads, merging
 * fetched image details into a gallery, an empty gallery and power-of-two scaling in decodeFile.
 * Host.start before each test clears Globals.galList, so each test loads or builds its own list.
 */
package az.myapps.rangerover.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import az.myapps.rangerover.Host;
import az.myapps.rangerover.R;
import az.myapps.rangerover.gallery.detail.GalleryDetailActivity;
import az.myapps.rangerover.gallery.detail.GalleryFullscreenActivity;
import az.myapps.rangerover.gallery.detail.GalleryImage;
import az.myapps.rangerover.gallery.detail.GridViewImageAdapter;
import az.myapps.rangerover.gallery.list.GalleryActivity;
import az.myapps.rangerover.gallery.list.GalleryList;
import az.myapps.rangerover.utils.Globals;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Reads the bitmap an ImageView shows; comparing it by identity with Globals.bitmapLoading
     * tells whether a real image has replaced the placeholder.
     */
    private static Bitmap shown(View row, int id) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void listDetailAndViewerShowTheServersGalleries() throws Exception {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.gallery);
        // Waits for two rows and a real image in galImg5 of the second row, so the thumbnails have
        // arrived.
        Host.waitFor(() -> list.getChildCount() == 2 && shown(list.getChildAt(1), R.id.galImg5) != Globals.bitmapLoading);
        assertFalse(Globals.progress.isShowing());
        assertEquals("Spring drive", ((TextView) list.getChildAt(0).findViewById(R.id.gallery_title)).getText().toString());
        // The first thumbnail is expected to be 100 pixels wide.
        assertEquals(100, shown(list.getChildAt(0), R.id.galImg1).getWidth());

        // Position and id 0 select the first gallery, the one titled Spring drive.
        list.performItemClick(list.getChildAt(0), 0, 0);
        GalleryDetailActivity detail = Host.next(GalleryDetailActivity.class);
        GridView grid = (GridView) detail.findViewById(R.id.grid_view);
        // The grid is counted only after the gallery's is_loaded flag turns true.
        Host.waitFor(() -> Globals.galList.get(0).is_loaded);
        assertEquals(7, grid.getAdapter().getCount());
        // Images keep the server's order, so index 6 holds the seventh file.
        assertEquals("spring7.png", Globals.galList.get(0).images[6].image);

        Host.waitFor(() -> grid.getChildCount() == 7);
        // Tapping the third cell opens the viewer; it subtracts one from the one-based position,
        // so the pager's current item is 2.
        grid.getChildAt(2).performClick();
        GalleryFullscreenActivity viewer = Host.next(GalleryFullscreenActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        boolean described = false;
        // The pager builds only the current page and its neighbours, so the description is
        // searched among the pages it has, not by index.
        for (int i = 0; i < pager.getChildCount(); i++)
            described |= ((TextView) pager.getChildAt(i).findViewById(R.id.description)).getText().toString().equals("Crossing the river");
        assertTrue(described);
    }

    @Test
    public void startedAgainTheGalleryShowsTheImagesInTheCache() throws Exception {
        // Two rounds: the first fills the image cache from the server, and the second must find
        // the files there.
        for (int time = 0; time < 2; time++) {
            Host.start(); // as a new start of the app, with the image cache kept
            GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.gallery);
            Host.waitFor(() -> list.getChildCount() == 2 && shown(list.getChildAt(1), R.id.galImg5) != Globals.bitmapLoading);
            list.performItemClick(list.getChildAt(0), 0, 0);
            Host.next(GalleryDetailActivity.class);
            Host.waitFor(() -> Globals.galList.get(0).is_loaded);
        }
        // After the second round the third image's big bitmap must be a real image, not the
        // placeholder.
        assertNotSame(Globals.bitmapLoading, Globals.galList.get(0).images[2].getBigImage());
    }

    /**
     * Each answer is served in turn at /gallery/list; the toast must start with the given text and
     * the progress dialog must be closed.
     */
    @Test
    public void failedListLoadsToastAndCloseTheProgressDialog() throws Exception {
        // An empty list, an object, a gallery without its keys, an error page and an error status
        // with a JSON object.
        Host.checkFailedLoads(GalleryActivity.class, "/gallery/list", "Gallery list load error.", new String[][] {
                {"200", "[]"}, {"200", "{}"}, {"200", "[{}]"}, {"500", "Server error"}, {"500", "{}"}});
    }

    @Test
    public void parseGalleryKeepsImagesByIndexAndAddsTheRest() throws Exception {
        // The gallery built from the list starts with two images that only name their files.
        GalleryList galleries = new GalleryList(RuntimeEnvironment.getApplication(),
                new JSONArray("[{gallery_id:4,gallery:'G',images:[{image:'a.png'},{image:'b.png'}]}]"));
        GalleryImage first = galleries.get(0).images[0];
        // The gallery gets an adapter without an activity before parsing, so the parse runs with
        // one attached.
        galleries.get(0).adapter = new GridViewImageAdapter(null, 10, 0);

        galleries.parseGallery(0, new JSONArray("[{image:'a.png',description:'A',publish_date:'5'},"
                + "{image:'b.png',description:'B',publish_date:'6'},{image:'c.png',description:'C',publish_date:'7'}]"));

        // An image at an index that already exists keeps its object and takes the new description
        // and date, the string '5' read as the number 5.
        assertSame(first, galleries.get(0).images[0]);
        assertEquals("A", first.description);
        assertEquals(5, first.publish_date);
        // Past the old length a new image is added, carrying the gallery's position 0.
        assertEquals("c.png", galleries.get(0).images[2].image);
        assertEquals("C", galleries.get(0).images[2].description);
        assertEquals(0, galleries.get(0).images[2].gallery_pos);
    }

    @Test
    public void emptyImageListToastsAnError() throws Exception {
        // The gallery with no images is put straight into the shared list, so the detail screen
        // finds it at GALLERY_POS 0 without the list screen.
        Globals.galList = new GalleryList(RuntimeEnvironment.getApplication(), new JSONArray("[{gallery_id:99,gallery:'None',images:[]}]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryDetailActivity.class).putExtra("GALLERY_POS", 0);
        Robolectric.buildActivity(GalleryDetailActivity.class, intent).setup();

        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The exact toast text, with its two spaces, must match, and the gallery stays not loaded.
        assertEquals("Gallery  load error.", ShadowToast.getTextOfLatestToast());
        assertFalse(Globals.galList.get(0).is_loaded);
    }

    @Test
    public void decodeFileScalesByPowersOfTwo() throws Exception {
        // A 64 by 48 image is written to the cache folder to be decoded.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "64x48.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Asked for 10 by 10, the expected 16 by 12 is a quarter of each side, a sample of 4; one
        // more halving, to 8 by 6, would fall under the requested 10.
        Bitmap scaled = GridViewImageAdapter.decodeFile(file.getPath(), 10, 10);
        assertEquals(16, scaled.getWidth());
        assertEquals(12, scaled.getHeight());
        // A missing file decodes to null and does not throw.
        assertNull(GridViewImageAdapter.decodeFile(file.getPath() + ".missing", 10, 10));
    }
}
