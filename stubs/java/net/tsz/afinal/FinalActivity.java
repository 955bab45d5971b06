/*
 * Stand-in for afinal's FinalActivity. The app's screens bind their views themselves (no afinal
 * view annotations), so it is a plain Activity.
 */
package net.tsz.afinal;

import android.app.Activity;

public class FinalActivity extends Activity {
}
