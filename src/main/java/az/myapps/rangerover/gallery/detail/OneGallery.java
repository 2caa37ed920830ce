/*
 * Holds one gallery's identity and title, its array of GalleryImage entries, a flag that
 * GalleryDetailActivity sets once all pictures are in, and the grid adapter that those pictures
 * notify as they arrive.
 */
package az.myapps.rangerover.gallery.detail;

public class OneGallery {
    public GalleryImage[] images;
    public boolean is_loaded=false;
    public long publishDate;
    public String title;
    public int id;
    public GridViewImageAdapter adapter=null;

    public OneGallery(int id, String title, GalleryImage[] images)
    {
        this.id=id;
        this.title=title;
        this.images = images;
        this.is_loaded=false;
    }

    public void loadImage()
    {
        // Starts the small download for each image in the array, which must already be set.
        for (int i=0;i<images.length;i++)
            images[i].loadImage();
    }
}
