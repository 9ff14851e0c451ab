// Stand-in for IronSource's ControllerActivity (the offerwall screen): a plain Activity.
package com.ironsource.sdk.controller;

import android.app.Activity;

public class ControllerActivity extends Activity {
}
