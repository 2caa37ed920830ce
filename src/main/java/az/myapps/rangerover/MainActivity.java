/*
 * Home screen with four buttons that open the gallery, news, feedback and info screens. onTouch
 * recolours a pressed button's background drawable and label, and on release restores the colours
 * and calls performClick. Creation and every resume check Google Play services and show the
 * platform recovery dialog, or close the screen, when they are unavailable. Each resume also shows
 * a "msg" extra from the launching intent through Globals.showNotification, once.
 */
package az.myapps.rangerover;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.myapps.rangerover.gallery.list.GalleryActivity;
import az.myapps.rangerover.news.NewsActivity;
import az.myapps.rangerover.utils.Globals;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class MainActivity extends BaseActivity implements View.OnTouchListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);


        // One typeface loaded from assets is shared by all four labels.
        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/reg2.ttf");

        TextView button1Text = (TextView) findViewById(R.id.button1_text);
        button1Text.setTypeface(myTypeface);

        TextView button2Text = (TextView) findViewById(R.id.button2_text);
        button2Text.setTypeface(myTypeface);

        TextView button3Text = (TextView) findViewById(R.id.button3_text);
        button3Text.setTypeface(myTypeface);

        TextView button4Text = (TextView) findViewById(R.id.button4_text);
        button4Text.setTypeface(myTypeface);


        // This activity is the touch listener for all four buttons, and onTouch tells them apart
        // by view id.
        RelativeLayout button1 = (RelativeLayout) findViewById(R.id.button1);
        button1.setOnTouchListener(this);

        RelativeLayout button2 = (RelativeLayout) findViewById(R.id.button2);
        button2.setOnTouchListener(this);

        RelativeLayout button3 = (RelativeLayout) findViewById(R.id.button3);
        button3.setOnTouchListener(this);

        RelativeLayout button4 = (RelativeLayout) findViewById(R.id.button4);
        button4.setOnTouchListener(this);

        if (checkPlayService())
        {

            if (Globals.isNetworkConnected(this))
            {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check repeats on every resume, so a pending "msg" extra is picked up whenever the
        // screen comes back to the front.
        if (checkPlayService())
        {
            if (checkNotification())
            {
                if (Globals.isNetworkConnected(this))
                {

                }
            }
        }
    }

    /**
     * Returns true only when the availability check reports SUCCESS. A user-recoverable code shows
     * the platform error dialog with request code 0 and returns false without closing. Any other
     * code finishes the activity.
     */
    boolean checkPlayService()
    {
        boolean playExist = false;

        int resultCode =
                GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0).show();
            } else {
                finish();
            }
        }
        else
            playExist=true;

        return playExist;
    }

    boolean checkNotification()
    {
        Bundle extras = getIntent().getExtras();
        // Missing extras and a missing key both give null, and an empty string is skipped below.
        String msg = extras == null ? null : extras.getString("msg");

        if (msg!=null)
        {
            if (msg.length()!=0)
            {
                Globals.showNotification(msg, this);
                // Removing the extra from the activity's own intent stops the same message from
                // showing again on the next onResume.
                getIntent().removeExtra("msg");
            }
        }

        // The result is always true, so onResume goes on to the network check whether or not a
        // message was shown.
        return true;
    }

    public void imageTestClick(View v)
    {
    }


    public void button1click(View v)
    {
        Intent myIntent = new Intent(this, GalleryActivity.class);
        startActivity(myIntent);
    }

    public void button2click(View v)
    {
        Intent myIntent = new Intent(this, NewsActivity.class);
        startActivity(myIntent);
     }

    public void button3click(View v)
    {
        Intent myIntent = new Intent(this, Feedback.class);
        startActivity(myIntent);
    }

    public void button4click(View v)
    {
        Intent myIntent = new Intent(this, Info.class);
        startActivity(myIntent);
    }

    /**
     * Maps the touched view's id to that button's content background and label. An unrecognised id
     * leaves both null, and the method returns false so the event is not consumed.
     */
    @Override
    public boolean onTouch(View yourButton, MotionEvent theMotion) {
        GradientDrawable buttonContent = null;
        TextView buttonText = null;

        if (yourButton.getId()== R.id.button1)
        {
            // The cast throws ClassCastException unless the content view's background is a
            // GradientDrawable; setColor changes that drawable's fill.
            buttonContent = (GradientDrawable)findViewById(R.id.button1content).getBackground();
            buttonText = (TextView) findViewById(R.id.button1_text);
        }
        else if (yourButton.getId() == R.id.button2)
        {
            buttonContent = (GradientDrawable)findViewById(R.id.button2content).getBackground();
            buttonText = (TextView) findViewById(R.id.button2_text);
        }
        else if (yourButton.getId() == R.id.button3)
        {
            buttonContent = (GradientDrawable)findViewById(R.id.button3content).getBackground();
            buttonText = (TextView) findViewById(R.id.button3_text);
        }
        else if (yourButton.getId() == R.id.button4)
        {
            buttonContent = (GradientDrawable)findViewById(R.id.button4content).getBackground();
            buttonText = (TextView) findViewById(R.id.button4_text);
        }

        if ((buttonText!=null) && (buttonContent!=null)) {
            switch (theMotion.getAction()) {
                // Press: dark fill, with the label taking the normal button colour.
                case MotionEvent.ACTION_DOWN:
                    buttonContent.setColor(this.getResources().getColor(R.color.button_dark));
                    buttonText.setTextColor(getResources().getColor(R.color.button));
                    break;
                // Cancel restores the colours without clicking.
                case MotionEvent.ACTION_CANCEL:
                    buttonContent.setColor(this.getResources().getColor(R.color.button));
                    buttonText.setTextColor(getResources().getColor(R.color.black));
                    break;
                // Release fires the click and restores the colours. With no break it falls into
                // the ACTION_MOVE case, whose break ends the switch before the default log.
                case MotionEvent.ACTION_UP:
                    yourButton.performClick();
                    buttonContent.setColor(this.getResources().getColor(R.color.button));
                    buttonText.setTextColor(getResources().getColor(R.color.black));
                // Moves are ignored, so a finger dragged off the button keeps the pressed colours
                // and still clicks when lifted.
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    Log.d(Globals.TAG, "Other event - " + theMotion.getAction());

            }
            // Consuming the whole gesture suppresses the view's own click handling, which is why
            // performClick is called by hand on release.
            return true;
        }

        return false;
    }
}
