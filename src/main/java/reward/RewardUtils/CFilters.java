package reward.RewardUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class CFilters {

    /**
     * Registers the receiver for broadcasts of the given action. The caller unregisters it.
     */
    public static void internetFilter(Context context, String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }
}
