/*
 * Declares an empty Activity subclass that adds no members.
 */
package com.pridazo.batterybooster.Activities;

import android.app.Activity;

public class CAndroidDeviceAbstract extends Activity{
}
