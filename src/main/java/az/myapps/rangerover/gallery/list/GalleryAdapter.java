/*
 * Turns each gallery of a GalleryList into a row with its title and five square thumbnails sized
 * from the screen width. The row count comes from the array handed to the superclass, while
 * getView reads titles and images from the list itself by position.
 */
package az.myapps.rangerover.gallery.list;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import az.myapps.rangerover.R;
import az.myapps.rangerover.gallery.detail.OneGallery;
import az.myapps.rangerover.utils.Globals;

public class GalleryAdapter extends ArrayAdapter<OneGallery> {
	private final Activity context;
	private final GalleryList list;
	Typeface myTypeface;
	
	public GalleryAdapter(Activity context, GalleryList list, Typeface myTypeface) {
		// toArr gives a snapshot array and the superclass counts rows from it, so galleries added
		// to the list later show only after a new adapter is built.
		super(context, R.layout.gallery_row, list.toArr());
		this.context = context;
		this.list = list;
		this.myTypeface = myTypeface;
	}
	
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled rowView is ignored, so the holder
		// stored as tag is never read back here.
		ViewHolder mViewHolder = new ViewHolder();
		View view = context.getLayoutInflater().inflate(R.layout.gallery_row, parent,false);
		mViewHolder.txtTitle = (TextView) view.findViewById(R.id.gallery_title);
		mViewHolder.txtTitle.setTypeface(myTypeface);
		mViewHolder.txtTitle.setText(list.get(position).title);
		
		// First thumbnail takes half the screen width, the other four a quarter each
		int width = Globals.getDisplaySize(context).x;
		// Example: a 1080 px wide screen gives half = 540 and quater = 270, so the four small
		// thumbnails together cover the same area as the large one.
		int half = width / 2;
		int quater = half / 2;
					
		mViewHolder.galImg1 = (ImageView) view.findViewById(R.id.galImg1);
		// Indexes 0 to 4 are read directly, so every gallery shown here needs at least five
		// images.
		mViewHolder.galImg1.setImageBitmap(list.get(position).images[0].getSmallImage());
		mViewHolder.galImg1.getLayoutParams().height = half;
		mViewHolder.galImg1.getLayoutParams().width = half;

		mViewHolder.galImg2 = (ImageView) view.findViewById(R.id.galImg2);
		mViewHolder.galImg2.setImageBitmap(list.get(position).images[1].getSmallImage());
		mViewHolder.galImg2.getLayoutParams().height = quater;
		mViewHolder.galImg2.getLayoutParams().width = quater;
		
		mViewHolder.galImg3 = (ImageView) view.findViewById(R.id.galImg3);
		mViewHolder.galImg3.setImageBitmap(list.get(position).images[2].getSmallImage());
		mViewHolder.galImg3.getLayoutParams().height = quater;
		mViewHolder.galImg3.getLayoutParams().width = quater;
		
		mViewHolder.galImg4 = (ImageView) view.findViewById(R.id.galImg4);
		mViewHolder.galImg4.setImageBitmap(list.get(position).images[3].getSmallImage());
		mViewHolder.galImg4.getLayoutParams().height = quater;
		mViewHolder.galImg4.getLayoutParams().width = quater;
		
		mViewHolder.galImg5 = (ImageView) view.findViewById(R.id.galImg5);
		mViewHolder.galImg5.setImageBitmap(list.get(position).images[4].getSmallImage());
		mViewHolder.galImg5.getLayoutParams().height = quater;
		mViewHolder.galImg5.getLayoutParams().width = quater;
		
		view.setTag(mViewHolder);
		return view;
	}

	static class ViewHolder {
		private ImageView galImg1;
		private ImageView galImg2;
		private ImageView galImg3;
		private ImageView galImg4;
		private ImageView galImg5;
		private TextView txtTitle;
	}
}
