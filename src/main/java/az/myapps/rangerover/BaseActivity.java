/*
 * Each screen built on this class keeps the static Globals.isForeground flag current: a resume
 * sets it true and a pause sets it false, so other code can tell whether a screen is showing.
 */
package az.myapps.rangerover;

import android.app.Activity;
import android.os.Bundle;

import az.myapps.rangerover.utils.Globals;

public class BaseActivity extends Activity {

    @Override
    protected void onPause() {
        Globals.isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        Globals.isForeground = true;
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each subclass applies the "vert" orientation lock right after the base creation step.
        Globals.lock_orient("vert", this);
    }
}
