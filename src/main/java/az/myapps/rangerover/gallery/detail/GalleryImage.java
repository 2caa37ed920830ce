/*
 * Represents one gallery picture. It downloads the picture's small and big versions through
 * ImageCache into "gallery/small" and "gallery/big". The getters return the cached bitmap or the
 * shared loading placeholder, depending on the loaded flags. oneImageLoaded sets the matching
 * flag, refreshes the grid and fullscreen adapters for a fresh download, and reports progress to
 * the owning GalleryList through done or doneBig.
 */
package az.myapps.rangerover.gallery.detail;

import android.graphics.Bitmap;

import az.myapps.rangerover.gallery.list.GalleryList;
import az.myapps.rangerover.utils.Globals;
import az.myapps.rangerover.utils.ImageCache;
import az.myapps.rangerover.utils.OneImageLoaded;

public class GalleryImage implements OneImageLoaded {
    public String description;
    public long publish_date;
    public boolean small_loaded=false;
    public boolean big_loaded=false;
    public String image;
    public GalleryList list;
    public int gallery_pos;

    public GalleryFullscreenImageAdapter fullscreenAdapter;

    public GalleryImage(String image, GalleryList list, int gallery_pos)
    {
        this.image = image;
        this.list = list;
        this.gallery_pos = gallery_pos;
    }

    public void loadImage()
    {
        // A new ImageCache is created for each request, with this object as the callback and type
        // 3 marking the small version.
        ImageCache cache = new ImageCache();
        cache.saveImage("gallery/small", image, "gallery/small/"+image, list.context, this, 3);
    }

    public void setDetails(String desc, long publish_date)
    {
        description = desc;
        this.publish_date=publish_date;
    }

    public Bitmap getSmallImage()
    {
        // The small file is decoded at a requested 100 by 100 only after its download has been
        // reported.
        return ((small_loaded) ? ImageCache.getImage("gallery/small", image, list.context, 100, 100) : Globals.bitmapLoading);
    }

    public Bitmap getBigImage()
    {
        // The big file is read at a requested 300 by 300, again only once big_loaded is set.
        return ((big_loaded) ? ImageCache.getImage("gallery/big", image, list.context, 300, 300) : Globals.bitmapLoading);
    }

    private void updateDetailList()
    {
        // A refresh happens only when the owning list exists and this gallery already has a grid
        // adapter, so nothing is notified before the detail screen has drawn.
        if ((list!=null)&&(list.get(gallery_pos).adapter!=null))
            list.get(gallery_pos).adapter.notifyDataSetChanged();
    }

    public void loadBigImage()
    {
        ImageCache cache = new ImageCache();
        cache.saveImage("gallery/big", image, "gallery/big/"+image, list.context, this, 2);

        // A big request also starts the small download when the thumbnail is missing, so loading
        // big images first still fills the grid.
        if (!small_loaded) {
            loadImage();
        }
    }

    // OneImageLoaded
    @Override
    public void oneImageLoaded(int cbType, int loadedResult)
    {
        // cbType: 2 = big image, 3 = small image; loadedResult: 0 = newly loaded, 1 = from cache
        // or failed (getImage then finds no file and returns null)
        if (cbType == 2)
        {
            // A new download sets big_loaded and refreshes the views; a cached result (1) sets
            // big_loaded before the views draw it. Both report doneBig so the count advances.
            if (loadedResult == 0) {
                big_loaded = true;
                updateDetailList();
                if (fullscreenAdapter!=null)
                    fullscreenAdapter.notifyDataSetChanged();
                list.doneBig(gallery_pos);
            }
            if (loadedResult == 1) {
                big_loaded = true;
                list.doneBig(gallery_pos);
            }
        }

        // A loadedResult other than 0 or 1 sets no flag and is not counted.
        if (cbType == 3)
        {
            if (loadedResult == 0) {
                small_loaded = true;
                updateDetailList();
                list.done();
            }
            // A cached small image only sets its flag and counts toward done; the grid reads it on
            // its next draw.
            if (loadedResult == 1) {
                small_loaded = true;
                list.done();
            }
        }
    }
    // OneImageLoaded END
}
