/*
 * Schedules a one-time wake-up alarm seven days from now. calculate7days computes the target date
 * and time and stores each part as a string in static fields. executeAfter7Days parses those
 * fields back into a Calendar and sets an RTC_WAKEUP alarm that broadcasts to CMyAlarmReceiver, so
 * calculate7days must run first.
 */
package reward.RewardActivities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.StringTokenizer;

import reward.RewardReceiver.CMyAlarmReceiver;

public class CCalender {
    private static int n_AM_PM;
    private static String m_szHour;
    private static String m_szMin;
    private static String m_szSecond;
    private static String m_szDay;
    private static String m_szMonth;
    private static String m_szYear;

    private static final String TAG = CCalender.class.getSimpleName();

    public static void calculate7days () {
        final Calendar c = Calendar.getInstance();
        // add rolls the month and year over as needed, e.g. 28 December plus 7 days gives 4
        // January of the next year.
        c.add(Calendar.DAY_OF_YEAR, 7);

        // The month is written 1-based here, so January is stored as 1.
        String m_szeEndDay = String.valueOf(c.get(Calendar.MONTH) + 1) + "/"
                + String.valueOf(c.get(Calendar.DAY_OF_MONTH)) + "/"
                + String.valueOf(c.get(Calendar.YEAR));

        String m_szEndTime = String.valueOf(c.get(Calendar.HOUR_OF_DAY)) + ":"
                + String.valueOf(c.get(Calendar.MINUTE)) + ":"
                + String.valueOf(c.get(Calendar.SECOND));

        StringTokenizer dayToken = new StringTokenizer(m_szeEndDay, "/");
        m_szMonth = dayToken.nextToken().trim();
        m_szDay = dayToken.nextToken().trim();
        m_szYear = dayToken.nextToken().trim();

        StringTokenizer timeToken = new StringTokenizer(m_szEndTime, ":");
        m_szHour = timeToken.nextToken().trim();
        m_szMin = timeToken.nextToken().trim();
        m_szSecond = timeToken.nextToken().trim();

        // Calendar.AM_PM is 0 for AM and 1 for PM, so the stored value matches it directly.
        final int checkAM_PM = c.get(Calendar.AM_PM);
        if (checkAM_PM == 0) {
            // AM
            n_AM_PM = 0;
        } else {
            n_AM_PM = 1;
        }

    }

    public static void executeAfter7Days (Context m_Context) {
        Calendar calendar = Calendar.getInstance();
        // the stored month is 1-based, Calendar.MONTH is 0-based
        calendar.set(Calendar.MONTH, Integer.parseInt(m_szMonth) - 1);
        calendar.set(Calendar.YEAR, Integer.parseInt(m_szYear));
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m_szDay));
        calendar.set(Calendar.AM_PM, n_AM_PM);
        // HOUR_OF_DAY holds the 24-hour value and is set after AM_PM, so Calendar takes the hour
        // from it; e.g. 15 gives 3 PM.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m_szHour));
        calendar.set(Calendar.MINUTE, Integer.parseInt(m_szMin));
        calendar.set(Calendar.SECOND, Integer.parseInt(m_szSecond));

        Intent myIntent = new Intent(m_Context, CMyAlarmReceiver.class);
        PendingIntent m_PendingIntent;
        // The same request code and intent return the same PendingIntent, so AlarmManager.set
        // replaces an earlier alarm instead of adding a second one.
        m_PendingIntent = PendingIntent.getBroadcast(m_Context, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) m_Context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), m_PendingIntent);

    }
}
