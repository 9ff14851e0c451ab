/*
 * Stores a single messaging token string in the private FCMData preferences file, returns it
 * wrapped in a one-entry map, and can wipe the file.
 */
package reward.RewardHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class CFCMKey {
    private static final String FCM_PREFERENCE = "FCMData";

    private final SharedPreferences PREFERENCE;
    private final SharedPreferences.Editor EDITOR;
    private Context mContext;

    public static String FCM_KEY = "fcmkey";

    @SuppressLint("CommitPrefEdits")
    public CFCMKey(Context context) {
        this.mContext = context;
        PREFERENCE = mContext.getSharedPreferences(FCM_PREFERENCE, Context.MODE_PRIVATE);
        EDITOR = PREFERENCE.edit();
    }

    public void setFcmKey(String fcmKEy) {
        // commit writes synchronously on the calling thread, and its returned success flag is
        // ignored.
        EDITOR.putString(FCM_KEY, fcmKEy);
        // commit changes
        EDITOR.commit();
    }

    public HashMap<String, String> getFCMKey() {
        HashMap<String, String> data = new HashMap<>();

        // Before any setFcmKey call, or after clearKey, the map's single value is null.
        data.put(FCM_KEY, PREFERENCE.getString(FCM_KEY, null));

        return data;
    }

    /**
     * Clear stored key
     */
    public void clearKey() {

        // Clearing all data from Shared Preferences
        EDITOR.clear();
        EDITOR.commit();
    }

}
