/*
 * Builds short Snackbars on the given view with white message text, centred on API 17 and above.
 * It passes them to ColoredSnackbar.alert for errors or ColoredSnackbar.confirm for success before
 * showing them. The two methods differ only in that call.
 */
package reward.RewardSnackBar;

import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

public class CSnackBar {

    public static void showSnackBarError(View view, String message) {

        // Appending "" turns a null message into the text "null" instead of passing null to
        // Snackbar.make.
        Snackbar snackbar = Snackbar.make(view, message + "", Snackbar.LENGTH_SHORT);

        View snakber = snackbar.getView();

        TextView textView = (TextView) snakber.findViewById(R.id.snackbar_text);

        textView.setTextColor(Color.WHITE);

        // setTextAlignment exists only from API 17 (JELLY_BEAN_MR1), so older devices keep the
        // TextView's default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        }

        ColoredSnackbar.alert(snackbar).show();
    }

    public static void showSnackBarSuccess(View view, String message) {

        Snackbar snackbar = Snackbar.make(view, message + "", Snackbar.LENGTH_SHORT);

        View snakber = snackbar.getView();

        TextView textView = (TextView) snakber.findViewById(R.id.snackbar_text);

        textView.setTextColor(Color.WHITE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        }

        ColoredSnackbar.confirm(snackbar).show();
    }

}
