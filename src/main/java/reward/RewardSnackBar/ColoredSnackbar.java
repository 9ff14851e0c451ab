/*
 * Both public methods recolour the given Snackbar's root view in place and return that same
 * instance, so a call can wrap Snackbar.make and chain show().
 */
package reward.RewardSnackBar;

import android.graphics.Color;
import android.support.design.widget.Snackbar;

/**
 * Colours a Snackbar's background: red for errors, green for success.
 */
public class ColoredSnackbar {

    /**
     * Parsed once at class load into opaque ARGB ints.
     */
    private static final int RED = Color.parseColor("#D32F2F");
    private static final int GREEN = Color.parseColor("#388E3C");

    private static Snackbar colorSnackBar(Snackbar snackbar, int color) {
        snackbar.getView().setBackgroundColor(color);
        return snackbar;
    }

    public static Snackbar alert(Snackbar snackbar) {
        return colorSnackBar(snackbar, RED);
    }

    public static Snackbar confirm(Snackbar snackbar) {
        return colorSnackBar(snackbar, GREEN);
    }
}
