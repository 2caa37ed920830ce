/*
 * Supplies the detail grid's cells from the images of the gallery at gallery_pos in
 * Globals.galList. Each call builds a square ImageView of the computed column width that shows
 * that image's small bitmap or the loading placeholder. Tapping a cell opens
 * GalleryFullscreenActivity with the gallery index and a one-based picture position. decodeFile is
 * a separate static helper that decodes a file downsampled by a power of two.
 */
package az.myapps.rangerover.gallery.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import az.myapps.rangerover.utils.Globals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GridViewImageAdapter extends BaseAdapter {
 
    private Activity _activity;
    private int imageWidth;
    private int gallery_pos;

    public GridViewImageAdapter(Activity activity, int imageWidth, int gallery_pos) {
        this._activity = activity;
        this.imageWidth = imageWidth;
        this.gallery_pos = gallery_pos;
    }
 
    @Override
    public int getCount() {
        // The count is read live from the shared list, so once parsing fills images, a
        // notifyDataSetChanged shows the new cells.
        return Globals.galList.get(gallery_pos).images.length;
    }
 
    @Override
    public Object getItem(int position) {
        return Globals.galList.get(gallery_pos).images[position];
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new ImageView with its own click listener.
        ImageView imageView = new ImageView(_activity);
        Bitmap image =  Globals.galList.get(gallery_pos).images[position].getSmallImage();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth , imageWidth));

        imageView.setImageBitmap(image);

        // image view click listener
        imageView.setOnClickListener(new OnImageClickListener(position));
 
        return imageView;
    }

    /**
     * Returns null on an I/O error. The scale doubles while both halved dimensions still meet the
     * request. Example: a 4000x3000 file with 500x500 required goes 1 to 2 (2000, 1500), then 2 to
     * 4 (1000, 750), then stops at 4 because 375 < 500, giving about 1000x750.
     */
    public static Bitmap decodeFile(String filePath,
                                    int requiredWidth, int requiredHeight) {
        Bitmap b = null;
        try {
            File f = new File(filePath);

            // Decode image size only
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, without allocating pixels, and the
            // file is opened a second time for the real decode.
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            while (o.outWidth / scale / 2 >= requiredWidth
                    && o.outHeight / scale / 2 >= requiredHeight) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                b = BitmapFactory.decodeStream(in, null, o2);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }
    
    
    /*
     * Click event listener for the gridview image
     * */
    class OnImageClickListener implements View.OnClickListener {
        private int _postion;
        // constructor
        public OnImageClickListener(int position) {
            this._postion = position;
        }
        @Override
        public void onClick(View v) {
            // Before big_loaded, getBigImage returns Globals.bitmapLoading; afterwards it returns
            // whatever ImageCache.getImage yields. Only a null result keeps the fullscreen screen
            // from opening.
            if (Globals.galList.get(gallery_pos).images[_postion].getBigImage()!=null) {
                // on selecting grid view image launch full screen activity
                Intent i = new Intent(_activity, GalleryFullscreenActivity.class);
                // The position is sent one-based, so tapping the first cell (index 0) sends 1.
                i.putExtra("position", _postion+1);
                i.putExtra("gallery_pos", gallery_pos);
                _activity.startActivity(i);
            }
        }
    }
 
}
