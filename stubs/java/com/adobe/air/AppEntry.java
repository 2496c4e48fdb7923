package com.adobe.air;

import android.app.Activity;

/**
 * Stand-in for the activity that Adobe AIR shows the game in: a plain Activity.
 */
public class AppEntry extends Activity {
}
