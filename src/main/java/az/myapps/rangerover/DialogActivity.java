/*
 * Shows a screen with no title bar whose WebView renders the notification_message string resource,
 * with its %message% placeholder replaced by the HTML-escaped "message" intent extra.
 */
package az.myapps.rangerover;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

public class DialogActivity extends BaseActivity {

    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because the window rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide title

        setContentView(R.layout.activity_dialog);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            message = extras.getString("message");

        WebView web = (WebView) findViewById(R.id.web);
        // An alpha of 1 out of 255 makes the WebView background almost fully transparent.
        web.setBackgroundColor(Color.argb(1, 0, 0, 0));

        // Escaping keeps any markup in the message from being rendered as HTML.
        String text = getString(R.string.notification_message).replace("%message%", TextUtils.htmlEncode(message));

        web.loadData(text, "text/html; charset=UTF-8", null);
    }
}
