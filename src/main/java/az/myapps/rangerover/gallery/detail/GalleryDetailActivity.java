/*
 * Shows one gallery as a three-column thumbnail grid, picked by the "GALLERY_POS" index into the
 * shared Globals.galList. A gallery already marked loaded is drawn at once. Otherwise the grid is
 * drawn with whatever the entry holds, the image list is fetched from "gallery/image-list", parsed
 * into the entry, and big-image downloads start with this activity as the completion callback.
 * When allImagiesLoaded is called, the entry is marked loaded and the grid is rebuilt. Each draw
 * stores a fresh adapter on the entry so GalleryImage can refresh cells as single pictures arrive.
 */
package az.myapps.rangerover.gallery.detail;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import az.myapps.rangerover.BaseActivity;
import az.myapps.rangerover.R;
import az.myapps.rangerover.utils.AllImagiesLoaded;
import az.myapps.rangerover.utils.AppHttpClient;
import az.myapps.rangerover.utils.Globals;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryDetailActivity extends BaseActivity implements AllImagiesLoaded {

    private GridView gridView;
    private int columnWidth;

    // Number of columns of Grid View
    private static final int NUM_OF_COLUMNS = 3;

    // Gridview image padding
    private static final int GRID_PADDING = 5; // in dp


    /**
     * Set from the "GALLERY_POS" extra, and stays -1 when the intent has no extras.
     */
    private int gallery_pos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                gallery_pos = extras.getInt("GALLERY_POS");
            }

            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/italicbold.ttf");
            TextView myTextView= (TextView)findViewById(R.id.gal_header);
            myTextView.setTypeface(myTypeface);

            myTextView.setText(Globals.galList.get(gallery_pos).title );

            loadGallery(gallery_pos);
        } catch (Exception e) {
            Log.d(Globals.TAG, e.getMessage());
        }
    }

    private void loadGallery(int gallery_pos)
    {
        if (Globals.galList.get(gallery_pos).is_loaded) //уже загружена галлера
        {
            drawGallery();
            // On the already-loaded path the shared progress dialog is dismissed right after
            // drawing; the fetch path below does not dismiss it in this class.
            Globals.progress.dismiss();
        }
        else //load gallery
        {
            // Drawing before the request shows the grid at once. Its cells show
            // Globals.bitmapLoading until each GalleryImage sets small_loaded.
            drawGallery();

            RequestParams params = new RequestParams();
            final int id = Globals.galList.get(gallery_pos).id;
            params.put("gallery_id", id);
            // The language parameter is fixed to "az".
            params.put("lang", "az");

            AppHttpClient.get("gallery/image-list", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    try {
                        // An empty array counts as a load error, and nothing is parsed.
                        if (response.length() == 0) {
                            Toast.makeText(GalleryDetailActivity.this, "Gallery  load error.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Parsing has to fill the entry's images before loadBigImages can
                            // request their downloads.
                            Globals.galList.parseGallery(gallery_pos, response);
                            Globals.galList.loadBigImages(gallery_pos, GalleryDetailActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(GalleryDetailActivity.this, "Gallery  load error. " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }


                // A JSON object where an array is expected is treated as a failed load.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Toast.makeText(GalleryDetailActivity.this, "Gallery  load error.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(GalleryDetailActivity.this, "Gallery  load error.", Toast.LENGTH_SHORT).show();
                    // The failure is also passed on to the base handler after the toast.
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

            });
        }
    }

    /**
     * Four gaps share the width: two outer paddings and two spacings between three columns. For
     * example, at 1080 px wide and density 3, padding is 15 px, so each column is (1080 - 4*15) /
     * 3 = 340 px.
     */
    private void InitilizeGridLayout() {
        Resources r = getResources();
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                GRID_PADDING, r.getDisplayMetrics());

        Point size = Globals.getDisplaySize(this);
        int screenWidth = size.x;


        columnWidth = (int) ((screenWidth - ((NUM_OF_COLUMNS + 1) * padding)) / NUM_OF_COLUMNS);

        gridView.setNumColumns(NUM_OF_COLUMNS);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps columns at the computed width, so pixels lost to integer truncation
        // stay unused instead of widening cells.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    @Override
    public void allImagiesLoaded() {
        Globals.galList.get(gallery_pos).is_loaded=true;
        drawGallery();
    }

    private void drawGallery()
    {
        gridView = (GridView) findViewById(R.id.grid_view);

        InitilizeGridLayout();


        // A new adapter replaces any earlier one on the shared entry, so
        // GalleryImage.updateDetailList notifies the adapter that is currently attached to the
        // grid.
        Globals.galList.get(gallery_pos).adapter = new GridViewImageAdapter(GalleryDetailActivity.this, columnWidth, gallery_pos);
        gridView.setAdapter(Globals.galList.get(gallery_pos).adapter);
    }
}
