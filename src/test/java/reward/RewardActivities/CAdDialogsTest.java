/*
 * Shows the gift dialog and the exit ad dialog together over a bare activity, then checks that the
 * gift's cancel icon closes only the gift and leaves the exit dialog showing.
 */
package reward.RewardActivities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import com.pridazo.batterybooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CAdDialogsTest {

    @Test
    public void giftAndExitDialogsShowAndTheGiftCloses() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog gift = new CHomeToolBarGift(home);
        gift.show();
        Dialog exit = new CCustomAlertAdDialog(home);
        exit.show();
        // Idling first runs any work the dialogs posted while showing, so the click meets a fully
        // set-up dialog.
        shadowOf(Looper.getMainLooper()).idle();

        gift.findViewById(R.id.cancel_icon).performClick();
        assertFalse(gift.isShowing());
        assertTrue(exit.isShowing());
    }
}
