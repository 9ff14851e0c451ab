/*
 * Clears the stored alarm_service counter to 0 and starts CMyAlarmService, which only contacts the
 * server while that counter is 0, so each broadcast re-arms one server check.
 */
package reward.RewardReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridazo.batterybooster.R;

import reward.RewardHelper.PreferenceHelper;
import reward.RewardServices.CMyAlarmService;

public class CMyAlarmReceiver extends BroadcastReceiver
{

public CMyAlarmReceiver()
{
}

private final String TAG = CMyAlarmReceiver.class.getSimpleName();

@Override
public void onReceive(Context context, Intent intent)
{
    PreferenceHelper m_oHelper = new PreferenceHelper(context);
    m_oHelper.saveIntegerValue(context.getResources().getString(R.string.alarm_service), 0);
    Intent m_oStartservice = new Intent(context, CMyAlarmService.class);
    context.startService(m_oStartservice);
}
}
