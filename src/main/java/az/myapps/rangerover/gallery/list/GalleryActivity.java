/*
 * Shows the gallery list screen, closing at once when there is no network connection. It reuses a
 * non-empty Globals.galList, or else fetches the first fifteen galleries as a JSON array. After a
 * fetch the list is drawn at once, the progress dialog closes, and GalleryList.loadImages starts
 * with this activity as its callback. When every pending image has reported, allImagiesLoaded
 * redraws the list. Tapping a row opens GalleryDetailActivity with that row's position.
 */
package az.myapps.rangerover.gallery.list;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import az.myapps.rangerover.BaseActivity;
import az.myapps.rangerover.R;
import az.myapps.rangerover.gallery.detail.GalleryDetailActivity;
import az.myapps.rangerover.utils.AllImagiesLoaded;
import az.myapps.rangerover.utils.AppHttpClient;
import az.myapps.rangerover.utils.Globals;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends BaseActivity implements AllImagiesLoaded {

	ListView list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/italicbold.ttf");
	    TextView myTextView = (TextView) findViewById(R.id.header1);
	    myTextView.setTypeface(myTypeface);
		
	    if (!Globals.isNetworkConnected(this)) {
	    	finish();
	    } else {
	    	// A cached non-empty list skips the request; allImagiesLoaded draws it straight from
	    	// memory.
	    	if (Globals.galList == null || Globals.galList.size() == 0) {
	    		loadGallery();
	    	} else {
	    		allImagiesLoaded();
	    	}
	    }
	}
	
	private void loadGallery() {
		Globals.showProgress(this);

	    // The shared loading bitmap is decoded once and kept in Globals for reuse across screens
	    // and items.
	    if (Globals.bitmapLoading == null) {
	    	Globals.bitmapLoading = BitmapFactory.decodeResource(this.getResources(), R.drawable.image_loading);
	    }

		RequestParams params = new RequestParams();
		params.put("offset", "0");
		params.put("limit", "15");
		params.put("lang", "az");
		// The handler expects a JSON array; an object reply or a failure shows a toast and closes
		// the progress dialog.
		AppHttpClient.get("gallery/list", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				
				try {
					// An empty array counts as a failed load; no list is built, so Globals.galList
					// keeps whatever it held before.
					if (response.length()==0) {
						Toast.makeText(GalleryActivity.this, "Gallery list load error.", Toast.LENGTH_SHORT).show();
						Globals.progress.dismiss();
					} else {
						Globals.galList = new GalleryList(GalleryActivity.this, response);
				        // The list is drawn before images load so rows appear at once; loadImages
				        // comes after Globals.galList and its adapter are set, because
				        // GalleryList.done notifies that adapter on each completion.
				        drawList();
						Globals.progress.dismiss();
						Globals.galList.loadImages(GalleryActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(GalleryActivity.this, "Gallery list load error. "+e.getMessage(), Toast.LENGTH_SHORT).show();
					Globals.progress.dismiss();
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Toast.makeText(GalleryActivity.this, "Gallery list load error.", Toast.LENGTH_SHORT).show();
				Globals.progress.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(GalleryActivity.this, "Gallery list load error.", Toast.LENGTH_SHORT).show();
				Globals.progress.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			// No reply, a reply that fails to parse, or an error status with a JSON object.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(GalleryActivity.this, "Gallery list load error.", Toast.LENGTH_SHORT).show();
				Globals.progress.dismiss();
			}
		});
	}
	
	/**
	 * Each call builds a fresh adapter and stores it on the shared list, so GalleryList.done
	 * notifies whichever adapter was made last.
	 */
	private void drawList() {
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/reg2.ttf");
		Globals.galList.adapter = new GalleryAdapter(this, Globals.galList, myTypeface);
		
		list= (ListView) findViewById(R.id.gallery);
		list.setAdapter(Globals.galList.adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(getBaseContext(), GalleryDetailActivity.class);
				// The extra is the row position, not the gallery_id.
				intent.putExtra("GALLERY_POS", position);
				startActivity(intent);
			}
		});
		
		Globals.galList.adapter.notifyDataSetChanged();
	}

	/**
	 * GalleryList calls this once its pending count reaches zero, and onCreate calls it directly
	 * for a cached list.
	 */
	@Override
	public void allImagiesLoaded() {
		drawList();
		Globals.progress.dismiss();
	}
}
