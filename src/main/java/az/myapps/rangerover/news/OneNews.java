/*
 * Holds one news item and fetches its small image. loadImage downloads url/small/ followed by the
 * image name, accepting only PNG and JPEG content types, stores the decoded bitmap, and calls
 * NewsList.done on each path (success, failure or no image name), so the list's count drops by one
 * per item.
 */
package az.myapps.rangerover.news;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import az.myapps.rangerover.R;
import az.myapps.rangerover.utils.Globals;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

public class OneNews {
	public int id;
	public String title;
	public String content;
	public String image;
	public long publishDate;
	public NewsList list;
	
	public Bitmap imgBitmap;
	
	public OneNews(int id, String title, String content, String image, long publishDate, NewsList list) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.image = image;
		this.publishDate = publishDate;
		this.list = list;
		// Starts with the shared loading bitmap, which NewsActivity decodes before the list is
		// built.
		this.imgBitmap = Globals.bitmapLoading;
	}
	
	public void loadImage(String url) {
		AsyncHttpClient client = new AsyncHttpClient();
	    final String[] allowedTypes = new String[] { "image/png", "image/jpeg", "image/jpg" };
	    
	    // The same empty and null-text check as the detail page, which asks for the big version of
	    // this name.
	    if (this.image != null && this.image.length() > 0 && !this.image.equals("null")) {
			client.get(url+"/small/"+this.image, new BinaryHttpResponseHandler(allowedTypes) {
			
				@Override
			    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
					imgBitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
					list.done();
			    }
			
				@Override
			    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			    	// On failure the default image replaces the placeholder, so the row does not
			    	// stay on the loading bitmap.
			    	imgBitmap = BitmapFactory.decodeResource(list.context.getResources(), R.drawable.default_img);
			    	list.done();
			    }
			});
	    } else {
	    	imgBitmap = BitmapFactory.decodeResource(list.context.getResources(), R.drawable.default_img);
	    	list.done();
	    }
	}
}
