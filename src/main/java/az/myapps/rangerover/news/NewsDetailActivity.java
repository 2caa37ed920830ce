/*
 * Shows one news item as a generated HTML page in a WebView, taking the item's position in
 * Globals.newsList from the NEWS_ID extra. When the shared list is absent it starts NewsActivity
 * instead of drawing.
 */
package az.myapps.rangerover.news;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import az.myapps.rangerover.BaseActivity;
import az.myapps.rangerover.R;
import az.myapps.rangerover.utils.Globals;

public class NewsDetailActivity extends BaseActivity {

	int news_id = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		Bundle extras = getIntent().getExtras();
		// With extras present but no NEWS_ID key, getInt returns 0 and the first item is shown.
		if (extras != null) {
			news_id = extras.getInt("NEWS_ID");
		}
		
		if (Globals.newsList == null) {
	    	Intent myIntent = new Intent(this, NewsActivity.class);
		    startActivity(myIntent);
		} else {
			drawPage();
		}
		
	}
	
	private void drawPage() {
		OneNews news = Globals.newsList.get(news_id);
		
		// The title and content go into the HTML as they are, so any markup in them is rendered by
		// the WebView.
		String page = "<!DOCTYPE html><html><head><title>"+news.title;
		page += "</title><style type='text/css'>";
		page += ".news_page p {text-align: justify;text-indent: 4%;color: #003334;}";
		page += ".news_page {max-width: 100%}";
		page += "</style></head><body><div class='news_page'>";
		page += "<h2 style='width:80%;margin:0 auto;display:block;text-align:center;'>"+news.title+"</h2><br>";

		// A JSON null image arrives as the text null, so it is skipped along with empty names.
		if (news.image != null && news.image.length() > 0 && !news.image.equals("null")) {
			page += "<img style='width:80%;margin:0 auto;display:block;height:auto;' src='" + Globals.newsList.url + "/big/" + news.image + "'><br>";
		}
		
		page += news.content;
		page += "</div></body></html>";
		
		WebView webview = (WebView) findViewById(R.id.newsDetailWebView);
		webview.getSettings().setJavaScriptEnabled(false);
		// The base URL is empty, so the image tag relies on the full address built from the list's
		// url.
		webview.loadDataWithBaseURL("", page, "text/html", "UTF-8", "");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
	}
}
