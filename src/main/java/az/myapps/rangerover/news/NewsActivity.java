/*
 * Shows the news list screen, closing at once when there is no network connection. If
 * Globals.newsList already holds items it is drawn from memory; otherwise news/list is requested
 * with fixed style, offset, limit and language, and a JSON object reply builds a new NewsList. The
 * list is drawn, the progress dialog closes, and NewsList.loadImages runs with this activity as
 * its callback, which redraws once every image has reported. Tapping a row opens
 * NewsDetailActivity.
 */
package az.myapps.rangerover.news;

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
import az.myapps.rangerover.utils.AllImagiesLoaded;
import az.myapps.rangerover.utils.AppHttpClient;
import az.myapps.rangerover.utils.Globals;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements AllImagiesLoaded {

	ListView list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/italicbold.ttf");
	    TextView myTextView = (TextView) findViewById(R.id.header2);
	    myTextView.setTypeface(myTypeface);
	    
	    
	    
	    if (!Globals.isNetworkConnected(this)) {
	    	finish();
	    } else {
			loadNews();
	    }
	}
	
	private void loadNews() {
		Globals.showProgress(this);
	    
	    if (Globals.bitmapLoading == null) {
	    	Globals.bitmapLoading = BitmapFactory.decodeResource(this.getResources(), R.drawable.image_loading);
	    }

	    // For a cached list the progress dialog shown above closes at once and no images are
	    // fetched again.
	    if (Globals.newsList != null && Globals.newsList.size() > 0) {
	    	drawList();
	    	Globals.progress.dismiss();
	    } else {
	    	
	    	RequestParams params = new RequestParams();
		    params.put("style", "1");
			params.put("offset", "0");
			params.put("limit", "15");
			params.put("lang", "az");
			AppHttpClient.get("news/list", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						String status = "";
						// A missing or null status leaves the empty string, which counts as
						// success; only the exact value error is rejected.
						if (!response.isNull("status")) {
							status = response.getString("status");
						}
						if (status.equals("error")) {
							Toast.makeText(NewsActivity.this, "New load error.", Toast.LENGTH_SHORT).show();
							Globals.progress.dismiss();
						} else {
							// A missing key makes the constructor throw into the catch below,
							// leaving Globals.newsList unchanged.
							Globals.newsList = new NewsList(NewsActivity.this, response);
						    drawList();
							Globals.progress.dismiss();
							// With zero items NewsList.loadImages calls allImagiesLoaded
							// immediately, which redraws and dismisses the dialog again.
							Globals.newsList.loadImages(NewsActivity.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(NewsActivity.this, "New load error. "+e.getMessage(), Toast.LENGTH_SHORT).show();
						Globals.progress.dismiss();
					}
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
					Toast.makeText(NewsActivity.this, "New load error.", Toast.LENGTH_SHORT).show();
					Globals.progress.dismiss();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					Toast.makeText(NewsActivity.this, "New load error.", Toast.LENGTH_SHORT).show();
					Globals.progress.dismiss();
					super.onFailure(statusCode, headers, responseString, throwable);
				}
				
				// No reply, a reply that fails to parse, or an error status with a JSON object.
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(NewsActivity.this, "New load error.", Toast.LENGTH_SHORT).show();
					Globals.progress.dismiss();
				}
			});
	    }
	}
	
	/**
	 * Each call replaces the adapter stored on the shared list.
	 */
	private void drawList() {
		Globals.newsList.adapter = new NewsAdapter(this, Globals.newsList, getAssets());
		
		list= (ListView) findViewById(R.id.list);
		list.setAdapter(Globals.newsList.adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(getBaseContext(), NewsDetailActivity.class);
				// NEWS_ID carries the row position, not OneNews.id; NewsDetailActivity uses it as
				// an index into Globals.newsList.
				intent.putExtra("NEWS_ID", position);
				startActivity(intent);
			}
		});
		
		Globals.newsList.adapter.notifyDataSetChanged();
	}

	@Override
	public void allImagiesLoaded() {
		drawList();
		Globals.progress.dismiss();
	}
}
