/*
 * Holds the parsed galleries and counts outstanding image downloads so that one AllImagiesLoaded
 * callback fires when they finish. The constructor builds one OneGallery per JSON entry, giving
 * each listed image a GalleryImage that holds this list and its gallery's index. loadImages and
 * loadBigImages set the pending count and the callback; done and doneBig lower the count and fire
 * the callback at zero. parseGallery merges a later, detailed image list into one gallery.
 */
package az.myapps.rangerover.gallery.list;

import android.content.Context;

import az.myapps.rangerover.gallery.detail.GalleryImage;
import az.myapps.rangerover.gallery.detail.OneGallery;
import az.myapps.rangerover.utils.AllImagiesLoaded;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryList extends ArrayList<OneGallery> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Pending download count shared by both loading modes; starting either mode overwrites it.
	 */
	private int todo;
	
	public Context context;
	
	private AllImagiesLoaded loaded;

	public String style;
	
	public String url = "http://gallery-host.example/img/clients/CLIENT_ID/gallery";
	
	public GalleryAdapter adapter = null;
		
	public GalleryList(Context context, JSONArray response) throws JSONException {
		this.context = context;
		
		for (int i = 0; i < response.length(); i++) {
			JSONObject oneObject = response.getJSONObject(i);
			int id = oneObject.getInt("gallery_id");
			String title = oneObject.getString("gallery");

			JSONArray images = oneObject.getJSONArray("images");
			GalleryImage[] galleryImages = new GalleryImage[images.length()];
			for (int img = 0; img < images.length(); img++) {
				JSONObject oneImage = images.getJSONObject(img);
				// Passes the list itself and the gallery's index in it along with the image name.
				galleryImages[img] = new GalleryImage(oneImage.getString("image"), this, i);
			}
			
			OneGallery oneGallery = new OneGallery(id, title, galleryImages);
			add(oneGallery);
		}
	}

	/**
	 * Existing images keep their objects and only gain a description and date; extra entries
	 * become new images. Example: with 5 images and a reply of 8, positions 0 to 4 are updated in
	 * place and 5 to 7 are created; with a reply of 3, the array shrinks to 3.
	 */
	public void parseGallery(int gallery_pos, JSONArray response) throws JSONException {
		GalleryImage[] galleryImages = get(gallery_pos).images;
		GalleryImage[] newGalleryImages = new GalleryImage[response.length()];
		
		for (int i = 0; i < response.length(); i++) {
			JSONObject jsonImage = response.getJSONObject(i);
			
			if (galleryImages.length>i) {
				// publish_date is read as a string and parsed, so a non-numeric value throws
				// NumberFormatException.
				galleryImages[i].setDetails(jsonImage.getString("description"), Long.parseLong(jsonImage.getString("publish_date")));
				newGalleryImages[i] = galleryImages[i];
			} else {
				newGalleryImages[i] = new GalleryImage(jsonImage.getString("image"), this, gallery_pos);
				newGalleryImages[i].setDetails(jsonImage.getString("description"), Long.parseLong(jsonImage.getString("publish_date")));
			}
		}
		
		get(gallery_pos).images = newGalleryImages;
		get(gallery_pos).adapter.notifyDataSetChanged();
	}
	
	public void loadBigImages(int gallery_pos, AllImagiesLoaded loaded) {
		int lenth = get(gallery_pos).images.length;
		
		// Counts one pending load for each missing big image and one for each missing small image.
		todo = 0;
		for (int i=0; i<lenth; i++) {
			if (!get(gallery_pos).images[i].big_loaded) {
				todo++;
			}
			if (!get(gallery_pos).images[i].small_loaded) {
				todo++;
			}
		}
		
		this.loaded = loaded;
		for (GalleryImage galImage: get(gallery_pos).images) {
			galImage.loadBigImage();
		}
	}
	
	public void loadImages(AllImagiesLoaded loaded) {
		// Five pending completions per gallery; done fires the callback once the count falls to
		// exactly zero.
		todo = size() * 5;
		this.loaded = loaded;
		for (OneGallery oneGallery: this) {
			oneGallery.loadImage();
		}
	}

	public void done() {
		// The adapter stays null until drawList has run; once set, each completion refreshes the
		// rows.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		todo--;
		if (todo == 0) {
			loaded.allImagiesLoaded();
		}
	}
	
	public void doneBig(int gallery_pos) {
		todo--;
		if (todo == 0) {
			loaded.allImagiesLoaded();
		}
	}
	
	public OneGallery[] toArr() {
		OneGallery[] result = new OneGallery[size()];
		int i = 0;
		
		for (OneGallery oneGal: this) {
			result[i] = oneGal;
			i++;
		}
		
		return result;
	}
}
