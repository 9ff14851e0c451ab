package reward.RewardHelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the reward screens' loose string and integer values in one private preference file.
 */
public class PreferenceHelper {
    public static final String REWARD_PREFERENCE = "RewardPreference";

    private final SharedPreferences PREFERENCE;
    private final SharedPreferences.Editor EDITOR;

    public PreferenceHelper(Context context) {
        PREFERENCE = context.getSharedPreferences(REWARD_PREFERENCE, Context.MODE_PRIVATE);
        EDITOR = PREFERENCE.edit();
    }

    public void saveStringPreference(String key, String value) {
        EDITOR.putString(key, value);
        EDITOR.commit();
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public String getStringPreference(String key) {
        return PREFERENCE.getString(key, "");
    }

    public void saveIntegerValue(String key, int value) {
        EDITOR.putInt(key, value);
        EDITOR.commit();
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public int getIntPreference(String key) {
        return PREFERENCE.getInt(key, 0);
    }

    public void clear(String key) {
        EDITOR.remove(key);
        EDITOR.commit();
    }
}
