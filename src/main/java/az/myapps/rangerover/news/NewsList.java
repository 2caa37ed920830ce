/*
 * Holds the parsed news items along with the style and image base url from the reply, and counts
 * pending thumbnail downloads so one AllImagiesLoaded callback fires when they have all finished.
 * OneNews.loadImage calls done once per item.
 */
package az.myapps.rangerover.news;

import android.content.Context;

import az.myapps.rangerover.utils.AllImagiesLoaded;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsList extends ArrayList<OneNews> {

	private static final long serialVersionUID = 1L;
	private int todo;
	private AllImagiesLoaded loaded;
	public String style;
	public String url;
	public NewsAdapter adapter = null;
	public Context context;
		
	/**
	 * Builds a list with the given style and url and no items.
	 */
	public NewsList(Context context, String style, String url) {
		this.style = style;
		this.url = url;
		this.context = context;
	}
	
	public NewsList(Context context, JSONObject response) throws JSONException {
		style = response.getString("style");
		url = response.getString("url");
		this.context = context;
		
		// Every entry needs id, title, content, image and publish_date; a missing key throws
		// JSONException and no list is returned.
		JSONArray news = response.getJSONArray("news");
		for (int i = 0; i < news.length(); i++) {
			JSONObject oneObject = news.getJSONObject(i);
			int id = oneObject.getInt("id");
			String title = oneObject.getString("title");
			String content = oneObject.getString("content");
			String image = oneObject.getString("image");
			long publishDate = oneObject.getLong("publish_date");
			
			OneNews oneNews = new OneNews(id, title, content, image, publishDate, this);
			
			add(oneNews);
		}
	}
	
	public void loadImages(AllImagiesLoaded loaded) {
		// One pending load per item; every path in OneNews.loadImage calls done exactly once.
		// With no items nothing is pending, so the callback fires at once.
		todo = size();
		this.loaded = loaded;
		if (todo == 0) {
			loaded.allImagiesLoaded();
		}
		for (OneNews oneNews: this) {
			oneNews.loadImage(url);
		}
	}

	public void done() {
		// Fires the callback only when the count lands exactly on zero.
		todo--;
		if (todo == 0) {
			loaded.allImagiesLoaded();
		}
	}
	
	/**
	 * Copies the items in list order; the adapter counts its rows from this array.
	 */
	public OneNews[] toArr() {
		OneNews[] result = new OneNews[size()];
		int i = 0;
		
		for (OneNews oneNews: this) {
			result[i] = oneNews;
			i++;
		}
		
		return result;
	}
}
