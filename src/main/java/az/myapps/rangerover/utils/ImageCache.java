/*
 * Downloads an image through AppHttpClient into a file under the app cache directory and reports
 * the outcome through OneImageLoaded, skipping the download when the file exists. getImage later
 * decodes that file, scaled to a size, with GridViewImageAdapter.decodeFile. Both methods build
 * the path from folder and name, so callers must pass the same pair to read back what they saved.
 */
package az.myapps.rangerover.utils;

import android.content.Context;
import android.graphics.Bitmap;

import az.myapps.rangerover.gallery.detail.GridViewImageAdapter;

import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * Keeps downloaded images in the app's cache folder under folder/name.
 */
public class ImageCache {
    private static final String IMAGES = "img/clients/CLIENT_ID/";

    private static File file(String folder, String name, Context context) {
        // For example, folder "gallery/big" and name "spring1.png" give
        // cacheDir/gallery/big/spring1.png.
        return new File(context.getCacheDir(), folder + "/" + name);
    }

    /**
     * Answers (cbType, 1) when the file is stored already or the download fails, and (cbType, 0)
     * once the image at url is downloaded and stored.
     */
    public void saveImage(String folder, String name, String url, Context context, final OneImageLoaded callback, final int cbType) {
        final File f = file(folder, name, context);
        // Existence is the only check; the file's content is not read.
        if (f.exists()) {
            callback.oneImageLoaded(cbType, 1);
            return;
        }

        final String[] allowedTypes = new String[] { "image/png", "image/jpeg", "image/jpg" };
        // The request path is IMAGES followed by url, and the handler accepts only the listed
        // image content types.
        AppHttpClient.get(IMAGES + url, null, new BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // Folders are created first, since they may not exist on a first download.
                f.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(f)) {
                    out.write(binaryData);
                } catch (IOException e) {
                    // A partly written file is deleted, so the exists check does not later count
                    // it as stored.
                    f.delete();
                    callback.oneImageLoaded(cbType, 1);
                    return;
                }
                callback.oneImageLoaded(cbType, 0);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                callback.oneImageLoaded(cbType, 1);
            }
        });
    }

    public static Bitmap getImage(String folder, String name, Context context, int width, int height) {
        return GridViewImageAdapter.decodeFile(file(folder, name, context).getPath(), width, height);
    }
}
