package az.myapps.rangerover.utils;

/**
 * Called by ImageCache for one image; loadedResult is 0 when the image was stored now, 1 otherwise.
 */
public interface OneImageLoaded {
    /**
     * cbType comes back unchanged, so one callback can tell its requests apart.
     */
    void oneImageLoaded(int cbType, int loadedResult);
}
