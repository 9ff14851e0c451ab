/*
 * Uses connectivity broadcasts to retry server calls that failed earlier. When the device is
 * connected it reads two flags that the services store as the string false after a failure, and
 * starts the matching service again.
 */
package reward.RewardReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridazo.batterybooster.R;

import reward.RewardHelper.PreferenceHelper;
import reward.RewardServices.CMyAlarmService;
import reward.RewardServices.CTaskStartStatus;
import reward.RewardUtils.RewardUtil;

public class CNetReceiver extends BroadcastReceiver
{

private final String TAG = CNetReceiver.class.getSimpleName();


public CNetReceiver()
{
}

@Override
public void onReceive(Context context, Intent intent)
{
    PreferenceHelper m_oPreferenceHelper = new PreferenceHelper(context);
    String getLastNetworkStatus = m_oPreferenceHelper.getStringPreference(context.getResources().getString(R.string.network_state));
    String getLastTaskStatus = m_oPreferenceHelper.getStringPreference(context.getResources().getString(R.string.task_status_count));

    if (RewardUtil.isConnected(context)) {

        // A failed check from CMyAlarmService takes priority; CTaskStartStatus is only started
        // when network_state is not false.
        if (getLastNetworkStatus.equalsIgnoreCase("false")) {
            sendIntent(context, CMyAlarmService.class);

        } else if (getLastTaskStatus.equalsIgnoreCase("false")) {
            sendIntent(context, CTaskStartStatus.class);
        }
    }
}

/**
 * Starts the given service class with an explicit intent that carries no extras.
 */
public void sendIntent(Context context, Class service)
{
    Intent intent = new Intent(context, service);
    context.startService(intent);
}

}
