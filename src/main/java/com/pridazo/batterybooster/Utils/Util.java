/*
 * Static helpers for a random integer, screen size, hiding the soft keyboard and converting pixels
 * to dp or sp with the display metrics.
 */
package com.pridazo.batterybooster.Utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Random;

public class Util {

    public static int getRandomNumberInRange(int min, int max) {
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random r = new Random();
        // Both ends are included: min 1 and max 3 give nextInt(3), so 0 to 2, plus 1, so 1 to 3.
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Screen height in pixels.
     */
    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen width in pixels.
     */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks which window's keyboard is hidden.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static float pxToDp(Context context, float px) {
        // For example, 300 px at density 2 is 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxToSp(Context context, float px) {
        // scaledDensity also includes the user's font scale, so this can differ from pxToDp for
        // the same pixels.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
