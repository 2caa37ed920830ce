package az.myapps.rangerover.gallery.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import az.myapps.rangerover.BaseActivity;
import az.myapps.rangerover.R;

/**
 * Shows the big images of the gallery at Globals.galList index "gallery_pos" in a pager, opened
 * at the one-based "position".
 */
public class GalleryFullscreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_fullscreen);

        // getExtras is null when the intent carries no extras, so starting this screen without
        // them throws.
        Bundle extras = getIntent().getExtras();
        int gallery_pos = extras.getInt("gallery_pos");
        int position = extras.getInt("position");

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new GalleryFullscreenImageAdapter(this, gallery_pos));
        // The position arrives one-based and the pager counts from zero, so position 3 opens pager
        // item 2.
        pager.setCurrentItem(position - 1);
    }
}
