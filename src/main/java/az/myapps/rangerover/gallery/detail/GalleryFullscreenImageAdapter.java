/*
 * Supplies ViewPager pages for one gallery in Globals.galList, chosen by gallery_pos. Each page
 * inflates gallery_fullscreen_image and fills it with that image's big bitmap and description.
 * Building a page also stores this adapter on the GalleryImage as fullscreenAdapter.
 */
package az.myapps.rangerover.gallery.detail;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import az.myapps.rangerover.R;
import az.myapps.rangerover.utils.Globals;

/**
 * Pages of one gallery's big images with their descriptions; a big image that arrives later
 * redraws its page.
 */
public class GalleryFullscreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private int gallery_pos;

    public GalleryFullscreenImageAdapter(Activity activity, int gallery_pos) {
        this._activity = activity;
        this.gallery_pos = gallery_pos;
    }

    @Override
    public int getCount() {
        // The count is read from the shared list on every call, so Globals.galList must still hold
        // the gallery at gallery_pos for as long as the pager lives.
        return Globals.galList.get(gallery_pos).images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Every page is drawn anew on notifyDataSetChanged, so a big image loaded later shows.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GalleryImage image = Globals.galList.get(gallery_pos).images[position];
        // The image keeps only the last adapter that drew it; a newer adapter drawing the same
        // image replaces the older one.
        image.fullscreenAdapter = this;

        View view = _activity.getLayoutInflater().inflate(R.layout.gallery_fullscreen_image, container, false);
        ((ImageView) view.findViewById(R.id.fullscreen_image)).setImageBitmap(image.getBigImage());
        ((TextView) view.findViewById(R.id.description)).setText(image.description);

        // The page is added here and removed in destroyItem; the view itself is the key object
        // that isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
