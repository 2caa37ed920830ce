/*
 * Shows the info layout and sets the header4 text view's typeface from the bundled
 * fonts/italicbold.ttf asset; no other view on the screen is changed.
 */
package az.myapps.rangerover;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A static info screen.
 */
public class Info extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/italicbold.ttf");

        TextView myTextView = (TextView) findViewById(R.id.header4);
        myTextView.setTypeface(myTypeface);
    }
}
