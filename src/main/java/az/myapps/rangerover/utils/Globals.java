package az.myapps.rangerover.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import az.myapps.rangerover.DialogActivity;
import az.myapps.rangerover.gallery.list.GalleryList;
import az.myapps.rangerover.news.NewsList;

/**
 * State shared by the screens, and the small helpers they call.
 */
public class Globals {
    public static final String TAG = "rangerover";

    /** The feedback path on the server. */
    public static final String FEEDBACK = "feedback/send";

    public static boolean isForeground = false;

    /** The placeholder shown until an image has loaded. */
    public static Bitmap bitmapLoading;

    public static GalleryList galList;

    public static NewsList newsList;

    /** The progress dialog shown while a list loads. */
    public static ProgressDialog progress;

    /** "vert" locks the activity to portrait. */
    public static void lock_orient(String orient, Activity activity) {
        // Any other value leaves the orientation as it is. A null orient throws.
        if (orient.equals("vert"))
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /** Opens DialogActivity with the text as its "message" extra. */
    public static void showNotification(String message, Context context) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    public static void showProgress(Activity activity) {
        // The dialog is indeterminate and not cancelable. Only the latest one is kept here, so
        // dismissing progress closes only that one.
        progress = ProgressDialog.show(activity, null, "Yüklənir...", true);
    }

    public static String stripHtml(String html) {
        // This drops tags and decodes entities: "<b>A</b> &amp; B" gives "A & B".
        return Html.fromHtml(html).toString();
    }

    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        // getSize gives the area the app may use, which can leave out the system bars.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
