/*
 * Renders each OneNews as a row with a bold title, its content with HTML stripped, and the item's
 * current bitmap. Both typefaces are loaded from assets once in the constructor and shared by
 * every row.
 */
package az.myapps.rangerover.news;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import az.myapps.rangerover.R;
import az.myapps.rangerover.utils.Globals;

public class NewsAdapter extends ArrayAdapter<OneNews> {
	private final Activity context;
	private final NewsList list;
	Typeface regTypeface, titleTypeface;
	
	public NewsAdapter(Activity context,NewsList list, AssetManager assets) {
		// The row count comes from this array snapshot, while rows read their data from the list
		// by position.
		super(context, R.layout.news_row, list.toArr());
		this.context = context;
		this.list = list;
		titleTypeface = Typeface.createFromAsset(assets, "fonts/bold2.ttf");
		regTypeface = Typeface.createFromAsset(assets, "fonts/reg2.ttf");
	}
	
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		ViewHolder mViewHolder = new ViewHolder();
		View view = context.getLayoutInflater().inflate(R.layout.news_row, parent,false);
		
		mViewHolder.txtTitle = (TextView) view.findViewById(R.id.news_row_txt);
		mViewHolder.txtTitle.setTypeface(titleTypeface);
		mViewHolder.txtTitle.setText(list.get(position).title);

		mViewHolder.txtDetail = (TextView) view.findViewById(R.id.news_detail_txt);
		mViewHolder.txtDetail.setTypeface(regTypeface);
		mViewHolder.txtDetail.setText(Globals.stripHtml(list.get(position).content));
		
		mViewHolder.imageView = (ImageView) view.findViewById(R.id.news_row_img);
		// Shows the shared loading bitmap until the item's download finishes and the activity
		// redraws the list.
		mViewHolder.imageView.setImageBitmap(list.get(position).imgBitmap);
		
		view.setTag(mViewHolder);
		return view;
	}

	static class ViewHolder {
		private TextView txtTitle;
		private TextView txtDetail;
	    private ImageView imageView;
	}
}
