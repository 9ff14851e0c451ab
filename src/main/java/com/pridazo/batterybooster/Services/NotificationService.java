package com.pridazo.batterybooster.Services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pridazo.batterybooster.Interfaces.ICacheScanCallback;
import com.pridazo.batterybooster.Interfaces.ISystemScanCallback;
import com.pridazo.batterybooster.Model.CCacheInfo;
import com.pridazo.batterybooster.Model.CJunkInfo;
import com.pridazo.batterybooster.Model.CJunkType;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Tasks.CCacheScanningTask;
import com.pridazo.batterybooster.Tasks.CExternalCacheScanningTask;
import com.pridazo.batterybooster.Tasks.CJunkScanTask;
import com.pridazo.batterybooster.Tasks.CPUTemp;
import com.pridazo.batterybooster.Tasks.CTaskDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Started service that polls the latest battery broadcast every 6 seconds and turns it into
 * message codes sent to CTaskDispatcher. Binding is not supported.
 */
public class NotificationService extends Service {
	private volatile CBatteryStats m_cBatteryStats;
	private BatteryInformationTimer m_batteryInformationTimer;
	private CBattInfoReceiver m_cBattInfoReceiver;
	private CTaskDispatcher m_cTaskDispatcher;
	private static final int m_knJUNK_NOTIF = 563;
	private static final int m_knCACHE_NOTIF = 927;
	private CJunkScanTask cJunkScanTask;
	private CCacheScanningTask mCacheScanTask;
	private CExternalCacheScanningTask mExCacheScanTask;
	private Timer m_timer;

	@Override
	public void onCreate() {
		super.onCreate();
		m_cTaskDispatcher = new CTaskDispatcher(this);
		m_cBattInfoReceiver = new CBattInfoReceiver();
		IntentFilter battChangeFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		battChangeFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		battChangeFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		// Tells the receiver to start receiving intent.
		registerReceiver(m_cBattInfoReceiver, battChangeFilter);
		// TimerTask.run executes on this Timer's own background thread, not the main thread, while
		// the receiver replaces m_cBatteryStats on the main thread.
		m_timer = new Timer();
		// Timer task to check battery information every 6 seconds.
		m_batteryInformationTimer = new BatteryInformationTimer();
		// The first run has no delay, so it can fire before any broadcast arrives. That case is
		// caught by the null check in run().
		m_timer.scheduleAtFixedRate(m_batteryInformationTimer, 0, (60 * 100)); // 6 seconds.
	}

	class BatteryInformationTimer extends TimerTask {
		@Override
		public void run() {
			// Read the stats once so this tick works on a single, fully prepared object.
			final CBatteryStats m_cBatteryStats = NotificationService.this.m_cBatteryStats;
			// Stays null until CBattInfoReceiver handles its first broadcast.
			if (m_cBatteryStats == null) {
				Log.d("CNotificationWatcher", "Service is not running ");
			} else {
				// Check whether the device is plugged or not.
				String szPlugType = m_cBatteryStats.getBattPlugged();
				if (null != szPlugType) {
					String szBattStatus = m_cBatteryStats.getBattStatus();
					if (null != szBattStatus) {
						// Each tick sends at most one message from each pair, so codes repeat
						// every 6 seconds. Exact boundary values send neither message of a pair:
						// CPU temperature of exactly 50, or level exactly 30 while discharging.
						// The plug type is "unknown" for anything other than AC, USB or wireless,
						// so such a device never counts as charged here.
						if ((null != szPlugType && !szPlugType.equalsIgnoreCase(getString(R.string.unknown)))
								&& (null != szBattStatus && szBattStatus.equalsIgnoreCase(getString(R.string.bstatus_full)))
								&& (m_cBatteryStats.getBattLevel() >= 100)) {
							// "Charged" notification task dispatching.
							m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knFULL_CHARGED);
						} else if ((null != szPlugType && szPlugType.equalsIgnoreCase(getString(R.string.unknown)))
								|| (null != szBattStatus && szBattStatus.equalsIgnoreCase(getString(R.string.bstatus_discharge)))
								|| (szBattStatus.equalsIgnoreCase(getString(R.string.bstatus_no)))
								|| (m_cBatteryStats.getBattLevel() < 100)) {
							// "Not Charged" notification task dispatching.
							m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knDISMISS_FULL_CHARGED);
						}

						// Check whether temperature level is above 40.0 else send notification "Normal Temperature"
						if ((m_cBatteryStats.getBattTemperature() >= 400)
								|| (m_cBatteryStats.getBattHealth().equalsIgnoreCase(getString(R.string.bhealth_ovr_heat)))) {
							// Battery over-heat notification dispatching.
							m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knHIGH_TEMP);
						} else if (m_cBatteryStats.getBattTemperature() < 400) {
							// Battery Good health notification dispatching.
							m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_kn_DISMISS_HIGH_TEMP);
						}

						// Battery level and battery status checking for "Battery Alert Notification".
						if ((m_cBatteryStats.getBattLevel() < 30)
								&& (null != szBattStatus && szBattStatus.equalsIgnoreCase(getString(R.string.bstatus_discharge)))) {
							// Battery alert notification dispatching.
							m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knBATT_LOW);
						} else if ((m_cBatteryStats.getBattLevel() > 30) || (null != szBattStatus && szBattStatus.equalsIgnoreCase(getString(R.string.bstatus_charging)))) {
							// Battery Normal notification dispatching.
							m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knDISMISS_BATT_LOW);
						}

						// From API 21 getRunningAppProcesses reports only the caller's own
						// processes, so the count check is limited to older releases.
						if (Build.VERSION.SDK_INT < 21) {
							// To check running processes reaching 25.
							final ActivityManager m_oActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
							List<ActivityManager.RunningAppProcessInfo> allRunningApplist = m_oActivityManager.getRunningAppProcesses();
							if (allRunningApplist.size() >= 25) {
								// Memory notification dispatching.
								m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knPOWER_DRAINING_APPS);
							} else if (allRunningApplist.size() < 25) {
								// Normal memory usage notification dispatching.
								m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knDISMISS_POWER_DRAINING_APPS);
							}
						}

						// Temperature Notification
						if (CPUTemp.getCpuTemp() > 50) {
							// CPU Overheat Notification.
							m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knCPU_HIGH_TEMP);
						} else if (CPUTemp.getCpuTemp() < 50) {
							// CPU Normal temperature.
							m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knDISMISS_CPU_TEMP);
						}

						// Junk notification
						final CJunkScanTask[] junkTask = new CJunkScanTask[1];
						cJunkScanTask = new CJunkScanTask(NotificationService.this, new ISystemScanCallback() {

							@Override
							public void onBegin() {

							}

							@Override
							public void onProgress(CJunkInfo paramCJunkInfo) {

							}

							@Override
							public void onFinish(CJunkType paramCJunkType1, CJunkType paramCJunkType2, CJunkType paramCJunkType3, CJunkType paramCJunkType4) {
								LooperThread thread1 = new LooperThread();
								thread1.m_cJunkTask = junkTask[0];
								// run(int) is an overload of Thread.run(), and it is called
								// directly, so no new thread starts. It executes on whichever
								// thread invokes onFinish and only posts to m_cTaskDispatcher.
								thread1.run(m_knJUNK_NOTIF);
							}

							@Override
							public void onApkScanning(CJunkInfo paramCJunkInfo) {

							}

							@Override
							public void onTmpFileScanning(CJunkInfo paramCJunkInfo) {

							}

							@Override
							public void onLogFilecanning(CJunkInfo paramCJunkInfo) {

							}

							@Override
							public void onEmptyFolderScanning(CJunkInfo paramCJunkInfo) {

							}

							@Override
							public void onApkScanningFinished(CJunkType paramCJunkType) {

							}

							@Override
							public void onTmpScanningFinished(CJunkType paramCJunkType) {

							}

							@Override
							public void onLogScanningFinished(CJunkType paramCJunkType) {

							}

							@Override
							public void onEmptyScanningFinished(CJunkType paramCJunkType) {

							}
						});
						// A new scan is created and started on every tick, replacing the field.
						// LooperThread reads the size from the task that finished.
						junkTask[0] = cJunkScanTask;
						cJunkScanTask.execute();

						// Cache Notification
						if (Build.VERSION.SDK_INT <= 22) {
							final CCacheScanningTask[] cacheTask = new CCacheScanningTask[1];
							mCacheScanTask = new CCacheScanningTask(NotificationService.this, new ICacheScanCallback() {

								@Override
								public void onProgress(CCacheInfo paramCCacheInfo) {

								}

								@Override
								public void onFinish(ArrayList<CCacheInfo> paramArrayList) {
									LooperThread looperThread = new LooperThread();
									looperThread.m_cCacheTask = cacheTask[0];
									looperThread.run(m_knCACHE_NOTIF);
								}

								@Override
								public void onBegin() {

								}
							});
							cacheTask[0] = mCacheScanTask;
							mCacheScanTask.execute();
						} else {
							final CExternalCacheScanningTask[] exCacheTask = new CExternalCacheScanningTask[1];
							mExCacheScanTask = new CExternalCacheScanningTask(NotificationService.this, new ICacheScanCallback() {

								@Override
								public void onProgress(CCacheInfo paramCCacheInfo) {

								}

								@Override
								public void onFinish(ArrayList<CCacheInfo> paramArrayList) {
									LooperThread looperThread = new LooperThread();
									looperThread.m_cExCacheTask = exCacheTask[0];
									looperThread.run(m_knCACHE_NOTIF);
								}

								@Override
								public void onBegin() {

								}
							});
							exCacheTask[0] = mExCacheScanTask;
							mExCacheScanTask.execute();
						}
					}
				}
			}
		}
	}

	class LooperThread extends Thread {
		CJunkScanTask m_cJunkTask;
		CCacheScanningTask m_cCacheTask;
		CExternalCacheScanningTask m_cExCacheTask;

		public void run(int notifType) {
			// m_cTaskDispatcher was made on the main thread, so its messages are handled there and
			// the calling scan thread is not held.
			switch (notifType) {
			case m_knCACHE_NOTIF: {
				if (Build.VERSION.SDK_INT <= 22) {
					// The threshold is 1024 * 1024 = 1,048,576 in the units of
					// getTotalCacheSize(). At or above it sends m_knCACHE_EXCEEDED, below it sends
					// m_knDISMISS_CACHE_EXCEEDED.
					if (m_cCacheTask.getTotalCacheSize() >= (1024 * 1024)) {
						m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knCACHE_EXCEEDED);
					} else if (m_cCacheTask.getTotalCacheSize() < (1024 * 1024)) {
						m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knDISMISS_CACHE_EXCEEDED);
					}
				} else {
					if (m_cExCacheTask.getTotalCacheSize() >= (1024 * 1024)) {
						m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knCACHE_EXCEEDED);
					} else if (m_cExCacheTask.getTotalCacheSize() < (1024 * 1024)) {
						m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knDISMISS_CACHE_EXCEEDED);
					}
				}
			}
				break;

			case m_knJUNK_NOTIF: {
				// The junk threshold is 1024, in the units of getTotalSize(). At or above it sends
				// m_knJUNK_EXCEEDED, below it sends m_knDISMISS_JUNK_EXCEED.
				if (m_cJunkTask.getTotalSize() >= (1024)) {
					m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knJUNK_EXCEEDED);
				} else if (m_cJunkTask.getTotalSize() < (1024)) {
					m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knDISMISS_JUNK_EXCEED);
				}
			}
				break;
			}
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind. The service only runs when started.
		return null;
	}

	/**
	 * Power connect and disconnect intents carry no battery extras. They are ignored, so the stats
	 * keep the values from the last battery change broadcast.
	 */
	public class CBattInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				return;
			}
			// Calling the function to prepare battery stats.
			prepareBatteryStats(intent);

			// Battery normal notification.
			String szBattStatus = m_cBatteryStats.getBattStatus();
			// At level exactly 30, while not charging, nothing is sent here.
			if ((null != szBattStatus) && ((m_cBatteryStats.getBattLevel() > 30) || ((null != szBattStatus) && szBattStatus.equalsIgnoreCase(getString(R.string.bstatus_charging))))) {
				m_cTaskDispatcher.sendEmptyMessage(CTaskDispatcher.m_knDISMISS_BATT_LOW);
			}
		}
	}

	// Function to prepare the battery stats(battery level, battery status, battery voltage...)
	private void prepareBatteryStats(Intent intent) {
		// Initializing battery stats object for monitoring Power connects & disconnects.
		final CBatteryStats m_cBatteryStats = new CBatteryStats();
		m_cBatteryStats.setIsBatteryPresent(intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false));
		// Setting the battery status into the battery stats object.
		m_cBatteryStats.setBattStatus(getBatteryStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)));
		// Setting the battery health into the battery stats object.
		m_cBatteryStats.setBattHealth(getBatteryHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)));
		m_cBatteryStats.setBattTechnology(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
		// Setting the battery level into the battery stats object.
		m_cBatteryStats.setBattLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
		// Setting the battery plugged into the battery stats object.
		m_cBatteryStats.setBattPlugged(getPluggedType(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)));
		m_cBatteryStats.setBattVoltage(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
		// The temperature extra is in tenths of a degree Celsius, so the timer's 400 threshold
		// means 40.0 °C. For example, 412 reads as 41.2 °C.
		m_cBatteryStats.setBattTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
		// Publish the object only once every value is set.
		this.m_cBatteryStats = m_cBatteryStats;
	}

	class CBatteryStats {
		private String m_szHealth;
		private String m_szPlugged;
		private int m_nLevel;
		private String m_szStatus;
		private String m_szTechnology;
		/**
		 * Voltage and temperature arrive as int extras and are widened to float on storage.
		 */
		private float m_nVoltage;
		private float m_nTemperature;

		public CBatteryStats() {

		}

		public void setIsBatteryPresent(boolean battPresent) {

		}

		public float getBattVoltage() {
			return m_nVoltage;
		}

		public void setBattVoltage(float battVoltage) {
			this.m_nVoltage = battVoltage;
		}

		public int getBattLevel() {
			return m_nLevel;
		}

		public void setBattLevel(int battLevel) {
			this.m_nLevel = battLevel;
		}

		public float getBattTemperature() {
			return m_nTemperature;
		}

		public void setBattTemperature(float bTemperature) {
			this.m_nTemperature = bTemperature;
		}

		public String getBattHealth() {
			return m_szHealth;
		}

		public void setBattHealth(String battHealth) {
			this.m_szHealth = battHealth;
		}

		public String getBattStatus() {
			return m_szStatus;
		}

		public void setBattStatus(String battStatus) {
			this.m_szStatus = battStatus;
		}

		public String getBattTechnology() {
			return m_szTechnology;
		}

		public void setBattTechnology(String battTechnology) {
			m_szTechnology = battTechnology;
		}

		public String getBattPlugged() {
			return m_szPlugged;
		}

		public void setBattPlugged(String battPlugged) {
			m_szPlugged = battPlugged;
		}
	}

	// Function to get the battery health.
	private String getBatteryHealth(int m_bHealth) {
		String szBatteryHealth;
		switch (m_bHealth) {
		case BatteryManager.BATTERY_HEALTH_DEAD:
			szBatteryHealth = getString(R.string.bhealth_dead);
			break;
		case BatteryManager.BATTERY_HEALTH_GOOD:
			szBatteryHealth = getString(R.string.bhealth_good);
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			szBatteryHealth = getString(R.string.bhealth_ovr_heat);
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			szBatteryHealth = getString(R.string.bhealth_over_vol);
			break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			szBatteryHealth = getString(R.string.bhealth_fail);
			break;
		case BatteryManager.BATTERY_HEALTH_UNKNOWN:
		default:
			// This literal is not localized, unlike the resource strings returned by the other
			// cases.
			szBatteryHealth = "Unknown";
		}
		return szBatteryHealth;
	}

	// Function to get the battery status.
	private String getBatteryStatus(int status) {
		String szBatteryStatus;
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			szBatteryStatus = getString(R.string.bstatus_charging);
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			szBatteryStatus = getString(R.string.bstatus_discharge);
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			szBatteryStatus = getString(R.string.bstatus_full);
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			szBatteryStatus = getString(R.string.bstatus_no);
			break;
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
		default:
			szBatteryStatus = "Unknown";
			break;
		}
		return szBatteryStatus;
	}

	// Function to get plugged type to the device.
	private String getPluggedType(int plugged) {
		String szPluggedType;
		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			szPluggedType = getString(R.string.bplug_ac);
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			szPluggedType = getString(R.string.bplug_usb);
			break;
		case BatteryManager.BATTERY_PLUGGED_WIRELESS:
			szPluggedType = "Wireless";
			break;
		default:
			szPluggedType = getString(R.string.unknown);
			break;
		}
		return szPluggedType;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		m_timer.cancel();
		unregisterReceiver(m_cBattInfoReceiver);
	}
}
